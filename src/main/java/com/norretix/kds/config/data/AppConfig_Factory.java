/*
 * Builds AppConfig objects around a Logger, taken from a Provider on each get() or passed straight
 * to newInstance.
 */
package com.norretix.kds.config.data;

import com.norretix.kds.log.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppConfig_Factory implements Factory<AppConfig> {
  private final Provider<Logger> loggerProvider;

  public AppConfig_Factory(Provider<Logger> loggerProvider) {
    this.loggerProvider = loggerProvider;
  }

  @Override
  public AppConfig get() {
    // Nothing is cached: each call asks the provider again and constructs a new AppConfig.
    return newInstance(loggerProvider.get());
  }

  public static AppConfig_Factory create(Provider<Logger> loggerProvider) {
    return new AppConfig_Factory(loggerProvider);
  }

  public static AppConfig newInstance(Logger logger) {
    return new AppConfig(logger);
  }
}
