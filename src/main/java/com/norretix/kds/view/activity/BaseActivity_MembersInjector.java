/*
 * Fills six fields of an already constructed BaseActivity from stored providers. injectMembers
 * resolves five providers in a fixed order and writes each result through a public static setter.
 * The sixth field receives the PermissionManager provider itself, so that value is resolved only
 * when the activity asks for it. The static setters are also called by subclass injectors, which
 * lets them fill the inherited fields without a BaseActivity injector instance.
 */
package com.norretix.kds.view.activity;

import com.norretix.kds.config.AppContextConfigurator;
import com.norretix.kds.config.ConfigManager;
import com.norretix.kds.config.PermissionManager;
import com.norretix.kds.config.data.AppConfig;
import com.norretix.kds.config.data.SettingConfig;
import com.norretix.kds.log.Logger;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
  private final Provider<Logger> loggerProvider;

  private final Provider<AppConfig> appConfigProvider;

  private final Provider<SettingConfig> settingConfigProvider;

  private final Provider<ConfigManager> configManagerProvider;

  private final Provider<AppContextConfigurator> appContextConfiguratorProvider;

  private final Provider<PermissionManager> permissionManagerProvider;

  /**
   * Stores the six providers as given; nothing is resolved until injectMembers runs, so building
   * the injector creates no dependencies.
   */
  public BaseActivity_MembersInjector(Provider<Logger> loggerProvider,
      Provider<AppConfig> appConfigProvider, Provider<SettingConfig> settingConfigProvider,
      Provider<ConfigManager> configManagerProvider,
      Provider<AppContextConfigurator> appContextConfiguratorProvider,
      Provider<PermissionManager> permissionManagerProvider) {
    this.loggerProvider = loggerProvider;
    this.appConfigProvider = appConfigProvider;
    this.settingConfigProvider = settingConfigProvider;
    this.configManagerProvider = configManagerProvider;
    this.appContextConfiguratorProvider = appContextConfiguratorProvider;
    this.permissionManagerProvider = permissionManagerProvider;
  }

  /**
   * Returns a fresh injector on each call, holding the same six providers.
   */
  public static MembersInjector<BaseActivity> create(Provider<Logger> loggerProvider,
      Provider<AppConfig> appConfigProvider, Provider<SettingConfig> settingConfigProvider,
      Provider<ConfigManager> configManagerProvider,
      Provider<AppContextConfigurator> appContextConfiguratorProvider,
      Provider<PermissionManager> permissionManagerProvider) {
    return new BaseActivity_MembersInjector(loggerProvider, appConfigProvider, settingConfigProvider, configManagerProvider, appContextConfiguratorProvider, permissionManagerProvider);
  }

  @Override
  public void injectMembers(BaseActivity instance) {
    // Order matters when a provider throws: fields set before it stay filled, and later ones are
    // not assigned by this call.
    injectLogger(instance, loggerProvider.get());
    injectAppConfig(instance, appConfigProvider.get());
    injectSettingConfig(instance, settingConfigProvider.get());
    injectConfigManager(instance, configManagerProvider.get());
    injectAppContextConfigurator(instance, appContextConfiguratorProvider.get());
    // A provider is stored instead of an instance, so each get the activity makes may yield a new
    // or a shared PermissionManager, depending on the binding.
    injectPermissionManagerProvider(instance, permissionManagerProvider);
  }

  public static void injectLogger(BaseActivity instance, Logger logger) {
    instance.logger = logger;
  }

  public static void injectAppConfig(BaseActivity instance, AppConfig appConfig) {
    instance.appConfig = appConfig;
  }

  public static void injectSettingConfig(BaseActivity instance, SettingConfig settingConfig) {
    instance.settingConfig = settingConfig;
  }

  public static void injectConfigManager(BaseActivity instance, ConfigManager configManager) {
    instance.configManager = configManager;
  }

  public static void injectAppContextConfigurator(BaseActivity instance,
      AppContextConfigurator appContextConfigurator) {
    instance.appContextConfigurator = appContextConfigurator;
  }

  /**
   * Takes the Provider rather than the manager, matching how injectMembers defers that lookup.
   */
  public static void injectPermissionManagerProvider(BaseActivity instance,
      Provider<PermissionManager> permissionManagerProvider) {
    instance.permissionManagerProvider = permissionManagerProvider;
  }
}
