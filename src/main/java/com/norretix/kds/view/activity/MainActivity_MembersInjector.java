/*
 * Fills the nine injectable fields of an already constructed MainActivity. injectMembers first
 * sets the six fields inherited from BaseActivity by calling that class's static setters, then the
 * three MainActivity fields: SoundPlayer, ConfigStore and CurrentTimeTicker. Each value except
 * PermissionManager is resolved from its provider at injection time. The PermissionManager
 * provider itself is stored, so the activity resolves that value later.
 */
package com.norretix.kds.view.activity;

import com.norretix.kds.config.AppContextConfigurator;
import com.norretix.kds.config.ConfigManager;
import com.norretix.kds.config.CurrentTimeTicker;
import com.norretix.kds.config.PermissionManager;
import com.norretix.kds.config.data.AppConfig;
import com.norretix.kds.config.data.SettingConfig;
import com.norretix.kds.config.keystore.ConfigStore;
import com.norretix.kds.log.Logger;
import com.norretix.kds.sound.SoundPlayer;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<Logger> loggerProvider;

  private final Provider<AppConfig> appConfigProvider;

  private final Provider<SettingConfig> settingConfigProvider;

  private final Provider<ConfigManager> configManagerProvider;

  private final Provider<AppContextConfigurator> appContextConfiguratorProvider;

  private final Provider<PermissionManager> permissionManagerProvider;

  private final Provider<SoundPlayer> soundPlayerProvider;

  private final Provider<ConfigStore> configStoreProvider;

  private final Provider<CurrentTimeTicker> currentTimeTickerProvider;

  /**
   * Providers are kept as given and not called here, so building the injector creates no
   * dependencies.
   */
  public MainActivity_MembersInjector(Provider<Logger> loggerProvider,
      Provider<AppConfig> appConfigProvider, Provider<SettingConfig> settingConfigProvider,
      Provider<ConfigManager> configManagerProvider,
      Provider<AppContextConfigurator> appContextConfiguratorProvider,
      Provider<PermissionManager> permissionManagerProvider,
      Provider<SoundPlayer> soundPlayerProvider, Provider<ConfigStore> configStoreProvider,
      Provider<CurrentTimeTicker> currentTimeTickerProvider) {
    this.loggerProvider = loggerProvider;
    this.appConfigProvider = appConfigProvider;
    this.settingConfigProvider = settingConfigProvider;
    this.configManagerProvider = configManagerProvider;
    this.appContextConfiguratorProvider = appContextConfiguratorProvider;
    this.permissionManagerProvider = permissionManagerProvider;
    this.soundPlayerProvider = soundPlayerProvider;
    this.configStoreProvider = configStoreProvider;
    this.currentTimeTickerProvider = currentTimeTickerProvider;
  }

  /**
   * Creates a new injector on each call; the nine providers pass straight to the constructor in
   * the same order.
   */
  public static MembersInjector<MainActivity> create(Provider<Logger> loggerProvider,
      Provider<AppConfig> appConfigProvider, Provider<SettingConfig> settingConfigProvider,
      Provider<ConfigManager> configManagerProvider,
      Provider<AppContextConfigurator> appContextConfiguratorProvider,
      Provider<PermissionManager> permissionManagerProvider,
      Provider<SoundPlayer> soundPlayerProvider, Provider<ConfigStore> configStoreProvider,
      Provider<CurrentTimeTicker> currentTimeTickerProvider) {
    return new MainActivity_MembersInjector(loggerProvider, appConfigProvider, settingConfigProvider, configManagerProvider, appContextConfiguratorProvider, permissionManagerProvider, soundPlayerProvider, configStoreProvider, currentTimeTickerProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // Inherited fields are filled first through BaseActivity_MembersInjector's static setters, so
    // those field writes live in one place for every subclass injector.
    BaseActivity_MembersInjector.injectLogger(instance, loggerProvider.get());
    BaseActivity_MembersInjector.injectAppConfig(instance, appConfigProvider.get());
    BaseActivity_MembersInjector.injectSettingConfig(instance, settingConfigProvider.get());
    BaseActivity_MembersInjector.injectConfigManager(instance, configManagerProvider.get());
    BaseActivity_MembersInjector.injectAppContextConfigurator(instance, appContextConfiguratorProvider.get());
    // Passes the provider, not a PermissionManager, so that lookup stays deferred to the activity.
    BaseActivity_MembersInjector.injectPermissionManagerProvider(instance, permissionManagerProvider);
    // Subclass fields follow; if one of these providers throws, the base fields are already set
    // but the remaining MainActivity fields are not assigned by this call.
    injectSoundPlayer(instance, soundPlayerProvider.get());
    injectConfigStore(instance, configStoreProvider.get());
    injectCurrentTimeTicker(instance, currentTimeTickerProvider.get());
  }

  /**
   * Static, so code holding a MainActivity and a SoundPlayer can set the field without an injector
   * instance.
   */
  public static void injectSoundPlayer(MainActivity instance, SoundPlayer soundPlayer) {
    instance.soundPlayer = soundPlayer;
  }

  public static void injectConfigStore(MainActivity instance, ConfigStore configStore) {
    instance.configStore = configStore;
  }

  /**
   * Replaces whatever CurrentTimeTicker the field held; calling injectMembers twice overwrites
   * every field with fresh provider results.
   */
  public static void injectCurrentTimeTicker(MainActivity instance,
      CurrentTimeTicker currentTimeTicker) {
    instance.currentTimeTicker = currentTimeTicker;
  }
}
