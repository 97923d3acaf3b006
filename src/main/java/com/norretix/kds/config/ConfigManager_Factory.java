/*
 * Builds ConfigManager objects from five dependencies: a Context, a ConfigStore, a Logger, an
 * AppConfig and a SettingConfig. create stores one Provider for each dependency. Each get() pulls
 * a value from every provider and hands the values to newInstance, which calls the constructor.
 * newInstance can also be called alone when the values are already at hand.
 */
package com.norretix.kds.config;

import android.content.Context;

import com.norretix.kds.config.data.AppConfig;
import com.norretix.kds.config.data.SettingConfig;
import com.norretix.kds.config.keystore.ConfigStore;
import com.norretix.kds.log.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConfigManager_Factory implements Factory<ConfigManager> {
  private final Provider<Context> appContextProvider;

  private final Provider<ConfigStore> configStoreProvider;

  private final Provider<Logger> loggerProvider;

  private final Provider<AppConfig> appConfigProvider;

  private final Provider<SettingConfig> settingConfigProvider;

  public ConfigManager_Factory(Provider<Context> appContextProvider,
      Provider<ConfigStore> configStoreProvider, Provider<Logger> loggerProvider,
      Provider<AppConfig> appConfigProvider, Provider<SettingConfig> settingConfigProvider) {
    this.appContextProvider = appContextProvider;
    this.configStoreProvider = configStoreProvider;
    this.loggerProvider = loggerProvider;
    this.appConfigProvider = appConfigProvider;
    this.settingConfigProvider = settingConfigProvider;
  }

  @Override
  public ConfigManager get() {
    // All five providers are asked on each call, in the constructor's parameter order; if any
    // provider throws, no ConfigManager is built.
    return newInstance(appContextProvider.get(), configStoreProvider.get(), loggerProvider.get(), appConfigProvider.get(), settingConfigProvider.get());
  }

  public static ConfigManager_Factory create(Provider<Context> appContextProvider,
      Provider<ConfigStore> configStoreProvider, Provider<Logger> loggerProvider,
      Provider<AppConfig> appConfigProvider, Provider<SettingConfig> settingConfigProvider) {
    return new ConfigManager_Factory(appContextProvider, configStoreProvider, loggerProvider, appConfigProvider, settingConfigProvider);
  }

  /**
   * The parameters are passed through unchanged, so they must keep the same order and types as
   * ConfigManager's constructor.
   */
  public static ConfigManager newInstance(Context appContext, ConfigStore configStore,
      Logger logger, AppConfig appConfig, SettingConfig settingConfig) {
    return new ConfigManager(appContext, configStore, logger, appConfig, settingConfig);
  }
}
