/*
 * Fills the six dependency fields of an App after it has been constructed. The constructor only
 * stores one Provider per dependency. injectMembers then calls get() on each provider once and
 * hands the result to the matching static inject method, which assigns the field directly. Because
 * this class writes those fields, App must keep them non-private and in this package.
 */
package com.norretix.kds.app;

import com.norretix.kds.config.AppContextConfigurator;
import com.norretix.kds.config.ConfigManager;
import com.norretix.kds.log.Logger;
import com.norretix.kds.sound.SoundPlayer;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class App_MembersInjector implements MembersInjector<App> {
  // Providers are stored rather than called, so no dependency is created until injectMembers runs.
  private final Provider<Logger> loggerProvider;

  private final Provider<AppContextConfigurator> appContextConfiguratorProvider;

  private final Provider<ConfigManager> configManagerProvider;

  private final Provider<SoundPlayer> soundPlayerProvider;

  private final Provider<ForegroundTracker> foregroundTrackerProvider;

  private final Provider<UncaughtExceptionHandler> uncaughtExceptionHandlerProvider;

  public App_MembersInjector(Provider<Logger> loggerProvider,
      Provider<AppContextConfigurator> appContextConfiguratorProvider,
      Provider<ConfigManager> configManagerProvider,
      Provider<SoundPlayer> soundPlayerProvider,
      Provider<ForegroundTracker> foregroundTrackerProvider,
      Provider<UncaughtExceptionHandler> uncaughtExceptionHandlerProvider) {
    this.loggerProvider = loggerProvider;
    this.appContextConfiguratorProvider = appContextConfiguratorProvider;
    this.configManagerProvider = configManagerProvider;
    this.soundPlayerProvider = soundPlayerProvider;
    this.foregroundTrackerProvider = foregroundTrackerProvider;
    this.uncaughtExceptionHandlerProvider = uncaughtExceptionHandlerProvider;
  }

  // Same as calling the constructor, adding no checks or caching.
  public static MembersInjector<App> create(Provider<Logger> loggerProvider,
      Provider<AppContextConfigurator> appContextConfiguratorProvider,
      Provider<ConfigManager> configManagerProvider,
      Provider<SoundPlayer> soundPlayerProvider,
      Provider<ForegroundTracker> foregroundTrackerProvider,
      Provider<UncaughtExceptionHandler> uncaughtExceptionHandlerProvider) {
    return new App_MembersInjector(loggerProvider, appContextConfiguratorProvider, configManagerProvider, soundPlayerProvider, foregroundTrackerProvider, uncaughtExceptionHandlerProvider);
  }

  // The order is fixed, from logger first to uncaught exception handler last. Each get() happens
  // just before its field is set, so a provider that throws leaves the earlier fields set and the
  // later ones unassigned.
  @Override
  public void injectMembers(App instance) {
    injectLogger(instance, loggerProvider.get());
    injectAppContextConfigurator(instance, appContextConfiguratorProvider.get());
    injectConfigManager(instance, configManagerProvider.get());
    injectSoundPlayer(instance, soundPlayerProvider.get());
    injectForegroundTracker(instance, foregroundTrackerProvider.get());
    injectUncaughtExceptionHandler(instance, uncaughtExceptionHandlerProvider.get());
  }

  // Static so that a component can set one field from an instance it already holds, bypassing the
  // provider. It overwrites the field without a null check.
  public static void injectLogger(App instance, Logger logger) {
    instance.logger = logger;
  }

  public static void injectAppContextConfigurator(App instance,
      AppContextConfigurator appContextConfigurator) {
    instance.appContextConfigurator = appContextConfigurator;
  }

  public static void injectConfigManager(App instance, ConfigManager configManager) {
    instance.configManager = configManager;
  }

  public static void injectSoundPlayer(App instance, SoundPlayer soundPlayer) {
    instance.soundPlayer = soundPlayer;
  }

  public static void injectForegroundTracker(App instance, ForegroundTracker foregroundTracker) {
    instance.foregroundTracker = foregroundTracker;
  }

  public static void injectUncaughtExceptionHandler(App instance,
      UncaughtExceptionHandler uncaughtExceptionHandler) {
    instance.uncaughtExceptionHandler = uncaughtExceptionHandler;
  }
}
