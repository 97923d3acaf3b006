/*
 * Builds ConfigStore objects from a Context, fetched through a Provider on each get() or handed
 * directly to newInstance.
 */
package com.norretix.kds.config.keystore;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConfigStore_Factory implements Factory<ConfigStore> {
  private final Provider<Context> appContextProvider;

  public ConfigStore_Factory(Provider<Context> appContextProvider) {
    this.appContextProvider = appContextProvider;
  }

  @Override
  public ConfigStore get() {
    // A new ConfigStore is constructed per call; the factory holds no other state.
    return newInstance(appContextProvider.get());
  }

  public static ConfigStore_Factory create(Provider<Context> appContextProvider) {
    return new ConfigStore_Factory(appContextProvider);
  }

  public static ConfigStore newInstance(Context appContext) {
    return new ConfigStore(appContext);
  }
}
