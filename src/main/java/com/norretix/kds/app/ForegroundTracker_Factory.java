/*
 * Builds ForegroundTracker objects from a Logger and a CurrentTimeTicker. get() takes one object
 * from each stored provider per call and constructs a new tracker, keeping no instance of its own.
 * newInstance does the same construction from values a caller already has.
 */
package com.norretix.kds.app;

import com.norretix.kds.config.CurrentTimeTicker;
import com.norretix.kds.log.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ForegroundTracker_Factory implements Factory<ForegroundTracker> {
  private final Provider<Logger> loggerProvider;

  private final Provider<CurrentTimeTicker> currentTimeTickerProvider;

  public ForegroundTracker_Factory(Provider<Logger> loggerProvider,
      Provider<CurrentTimeTicker> currentTimeTickerProvider) {
    this.loggerProvider = loggerProvider;
    this.currentTimeTickerProvider = currentTimeTickerProvider;
  }

  @Override
  public ForegroundTracker get() {
    return newInstance(loggerProvider.get(), currentTimeTickerProvider.get());
  }

  public static ForegroundTracker_Factory create(Provider<Logger> loggerProvider,
      Provider<CurrentTimeTicker> currentTimeTickerProvider) {
    return new ForegroundTracker_Factory(loggerProvider, currentTimeTickerProvider);
  }

  // Argument order must match ForegroundTracker's constructor: logger first, then ticker.
  public static ForegroundTracker newInstance(Logger logger,
      CurrentTimeTicker currentTimeTicker) {
    return new ForegroundTracker(logger, currentTimeTicker);
  }
}
