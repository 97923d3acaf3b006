/*
 * Fills the seven injectable fields of an already constructed SettingActivity: the six inherited
 * from BaseActivity, set through that class's static setters, then its own ConfigStore. Five
 * inherited values and the ConfigStore are resolved from providers during injectMembers. The
 * PermissionManager provider is stored as is, so the activity looks that value up later.
 */
package com.norretix.kds.view.activity;

import com.norretix.kds.config.AppContextConfigurator;
import com.norretix.kds.config.ConfigManager;
import com.norretix.kds.config.PermissionManager;
import com.norretix.kds.config.data.AppConfig;
import com.norretix.kds.config.data.SettingConfig;
import com.norretix.kds.config.keystore.ConfigStore;
import com.norretix.kds.log.Logger;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingActivity_MembersInjector implements MembersInjector<SettingActivity> {
  private final Provider<Logger> loggerProvider;

  private final Provider<AppConfig> appConfigProvider;

  private final Provider<SettingConfig> settingConfigProvider;

  private final Provider<ConfigManager> configManagerProvider;

  private final Provider<AppContextConfigurator> appContextConfiguratorProvider;

  private final Provider<PermissionManager> permissionManagerProvider;

  private final Provider<ConfigStore> configStoreProvider;

  /**
   * Holds the seven providers without calling them; dependencies are created only when
   * injectMembers runs.
   */
  public SettingActivity_MembersInjector(Provider<Logger> loggerProvider,
      Provider<AppConfig> appConfigProvider, Provider<SettingConfig> settingConfigProvider,
      Provider<ConfigManager> configManagerProvider,
      Provider<AppContextConfigurator> appContextConfiguratorProvider,
      Provider<PermissionManager> permissionManagerProvider,
      Provider<ConfigStore> configStoreProvider) {
    this.loggerProvider = loggerProvider;
    this.appConfigProvider = appConfigProvider;
    this.settingConfigProvider = settingConfigProvider;
    this.configManagerProvider = configManagerProvider;
    this.appContextConfiguratorProvider = appContextConfiguratorProvider;
    this.permissionManagerProvider = permissionManagerProvider;
    this.configStoreProvider = configStoreProvider;
  }

  /**
   * Each call returns a new injector around the given providers.
   */
  public static MembersInjector<SettingActivity> create(Provider<Logger> loggerProvider,
      Provider<AppConfig> appConfigProvider, Provider<SettingConfig> settingConfigProvider,
      Provider<ConfigManager> configManagerProvider,
      Provider<AppContextConfigurator> appContextConfiguratorProvider,
      Provider<PermissionManager> permissionManagerProvider,
      Provider<ConfigStore> configStoreProvider) {
    return new SettingActivity_MembersInjector(loggerProvider, appConfigProvider, settingConfigProvider, configManagerProvider, appContextConfiguratorProvider, permissionManagerProvider, configStoreProvider);
  }

  @Override
  public void injectMembers(SettingActivity instance) {
    // Base fields come first, in the same order as BaseActivity_MembersInjector.injectMembers, so
    // both injectors resolve the shared dependencies in the same sequence.
    BaseActivity_MembersInjector.injectLogger(instance, loggerProvider.get());
    BaseActivity_MembersInjector.injectAppConfig(instance, appConfigProvider.get());
    BaseActivity_MembersInjector.injectSettingConfig(instance, settingConfigProvider.get());
    BaseActivity_MembersInjector.injectConfigManager(instance, configManagerProvider.get());
    BaseActivity_MembersInjector.injectAppContextConfigurator(instance, appContextConfiguratorProvider.get());
    // The provider object goes in unresolved, so no PermissionManager is built during injection.
    BaseActivity_MembersInjector.injectPermissionManagerProvider(instance, permissionManagerProvider);
    // Runs last; if an earlier provider throws, configStore is not assigned by this call.
    injectConfigStore(instance, configStoreProvider.get());
  }

  /**
   * Static setter usable with any SettingActivity and ConfigStore; it only assigns the field and
   * performs no checks.
   */
  public static void injectConfigStore(SettingActivity instance, ConfigStore configStore) {
    instance.configStore = configStore;
  }
}
