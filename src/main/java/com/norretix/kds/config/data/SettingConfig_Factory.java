/*
 * Supplies new SettingConfig objects, which need no dependencies, through the one shared factory
 * that every create() call returns.
 */
package com.norretix.kds.config.data;

import dagger.internal.Factory;

public final class SettingConfig_Factory implements Factory<SettingConfig> {
  @Override
  public SettingConfig get() {
    return newInstance();
  }

  public static SettingConfig_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SettingConfig newInstance() {
    return new SettingConfig();
  }

  private static final class InstanceHolder {
    /**
     * Created when the holder is first loaded, on the first create() call.
     */
    private static final SettingConfig_Factory INSTANCE = new SettingConfig_Factory();
  }
}
