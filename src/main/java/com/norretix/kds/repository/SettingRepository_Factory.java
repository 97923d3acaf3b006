/*
 * Builds SettingRepository objects for Dagger, resolving AppConfig from the stored provider at
 * each get call.
 */
package com.norretix.kds.repository;

import com.norretix.kds.config.data.AppConfig;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingRepository_Factory implements Factory<SettingRepository> {
  private final Provider<AppConfig> appConfigProvider;

  public SettingRepository_Factory(Provider<AppConfig> appConfigProvider) {
    this.appConfigProvider = appConfigProvider;
  }

  @Override
  public SettingRepository get() {
    return newInstance(appConfigProvider.get());
  }

  /**
   * Each call makes a new factory; a null provider is stored as is and only fails, with a
   * NullPointerException, once get runs.
   */
  public static SettingRepository_Factory create(Provider<AppConfig> appConfigProvider) {
    return new SettingRepository_Factory(appConfigProvider);
  }

  public static SettingRepository newInstance(AppConfig appConfig) {
    return new SettingRepository(appConfig);
  }
}
