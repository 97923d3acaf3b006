/*
 * Builds PermissionManager objects from a Context. The Context comes from a Provider at each get()
 * call, or is passed directly to newInstance.
 */
package com.norretix.kds.config;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PermissionManager_Factory implements Factory<PermissionManager> {
  private final Provider<Context> actContextProvider;

  public PermissionManager_Factory(Provider<Context> actContextProvider) {
    this.actContextProvider = actContextProvider;
  }

  @Override
  public PermissionManager get() {
    // Every call builds a new PermissionManager; the factory keeps nothing but the provider.
    return newInstance(actContextProvider.get());
  }

  public static PermissionManager_Factory create(Provider<Context> actContextProvider) {
    return new PermissionManager_Factory(actContextProvider);
  }

  public static PermissionManager newInstance(Context actContext) {
    return new PermissionManager(actContext);
  }
}
