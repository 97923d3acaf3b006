/*
 * Builds UncaughtExceptionHandler objects, each given a Logger from the stored provider.
 */
package com.norretix.kds.app;

import com.norretix.kds.log.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class UncaughtExceptionHandler_Factory implements Factory<UncaughtExceptionHandler> {
  private final Provider<Logger> loggerProvider;

  public UncaughtExceptionHandler_Factory(Provider<Logger> loggerProvider) {
    this.loggerProvider = loggerProvider;
  }

  // Each call asks the provider for a Logger again and creates a new handler; this class caches
  // nothing.
  @Override
  public UncaughtExceptionHandler get() {
    return newInstance(loggerProvider.get());
  }

  // Only wraps the provider; no Logger is requested until get() runs.
  public static UncaughtExceptionHandler_Factory create(Provider<Logger> loggerProvider) {
    return new UncaughtExceptionHandler_Factory(loggerProvider);
  }

  public static UncaughtExceptionHandler newInstance(Logger logger) {
    return new UncaughtExceptionHandler(logger);
  }
}
