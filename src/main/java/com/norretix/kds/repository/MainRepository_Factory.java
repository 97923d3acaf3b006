/*
 * Builds MainRepository objects for Dagger: each get call asks the stored AppConfig provider for a
 * value and passes it to a new repository.
 */
package com.norretix.kds.repository;

import com.norretix.kds.config.data.AppConfig;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MainRepository_Factory implements Factory<MainRepository> {
  private final Provider<AppConfig> appConfigProvider;

  public MainRepository_Factory(Provider<AppConfig> appConfigProvider) {
    this.appConfigProvider = appConfigProvider;
  }

  @Override
  public MainRepository get() {
    return newInstance(appConfigProvider.get());
  }

  public static MainRepository_Factory create(Provider<AppConfig> appConfigProvider) {
    return new MainRepository_Factory(appConfigProvider);
  }

  /**
   * Static path for callers that already hold an AppConfig, so no provider is involved.
   */
  public static MainRepository newInstance(AppConfig appConfig) {
    return new MainRepository(appConfig);
  }
}
