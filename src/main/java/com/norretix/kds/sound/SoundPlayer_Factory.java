/*
 * Builds SoundPlayer objects for Dagger from two providers, an Android Context and a Logger, both
 * resolved again on every get call.
 */
package com.norretix.kds.sound;

import android.content.Context;

import com.norretix.kds.log.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SoundPlayer_Factory implements Factory<SoundPlayer> {
  private final Provider<Context> appContextProvider;

  private final Provider<Logger> loggerProvider;

  public SoundPlayer_Factory(Provider<Context> appContextProvider,
      Provider<Logger> loggerProvider) {
    this.appContextProvider = appContextProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public SoundPlayer get() {
    // Java evaluates arguments left to right, so the Context provider is queried before the Logger
    // provider; if the Context provider throws, no Logger is requested.
    return newInstance(appContextProvider.get(), loggerProvider.get());
  }

  public static SoundPlayer_Factory create(Provider<Context> appContextProvider,
      Provider<Logger> loggerProvider) {
    return new SoundPlayer_Factory(appContextProvider, loggerProvider);
  }

  public static SoundPlayer newInstance(Context appContext, Logger logger) {
    return new SoundPlayer(appContext, logger);
  }
}
