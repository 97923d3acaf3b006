/*
 * Builds KdsOptionResolver objects for Dagger, pulling a Logger from the held provider on each get
 * call and passing it to the resolver's constructor.
 */
package com.norretix.kds.mapper.resolver;

import com.norretix.kds.log.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class KdsOptionResolver_Factory implements Factory<KdsOptionResolver> {
  private final Provider<Logger> loggerProvider;

  public KdsOptionResolver_Factory(Provider<Logger> loggerProvider) {
    this.loggerProvider = loggerProvider;
  }

  @Override
  public KdsOptionResolver get() {
    // The Logger is fetched on every call, so whether resolvers share one Logger depends on how
    // that provider is bound.
    return newInstance(loggerProvider.get());
  }

  public static KdsOptionResolver_Factory create(Provider<Logger> loggerProvider) {
    return new KdsOptionResolver_Factory(loggerProvider);
  }

  public static KdsOptionResolver newInstance(Logger logger) {
    return new KdsOptionResolver(logger);
  }
}
