/*
 * Builds AppContextConfigurator objects from an AppConfig. The AppConfig comes either from a
 * stored Provider, through get(), or is passed straight to the static newInstance.
 */
package com.norretix.kds.config;

import com.norretix.kds.config.data.AppConfig;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppContextConfigurator_Factory implements Factory<AppContextConfigurator> {
  private final Provider<AppConfig> appConfigProvider;

  public AppContextConfigurator_Factory(Provider<AppConfig> appConfigProvider) {
    this.appConfigProvider = appConfigProvider;
  }

  @Override
  public AppContextConfigurator get() {
    // The provider is asked on every call, and a new configurator is built each time; this factory
    // caches nothing.
    return newInstance(appConfigProvider.get());
  }

  public static AppContextConfigurator_Factory create(Provider<AppConfig> appConfigProvider) {
    return new AppContextConfigurator_Factory(appConfigProvider);
  }

  public static AppContextConfigurator newInstance(AppConfig appConfig) {
    return new AppContextConfigurator(appConfig);
  }
}
