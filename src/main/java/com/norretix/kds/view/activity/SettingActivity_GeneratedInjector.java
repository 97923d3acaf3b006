package com.norretix.kds.view.activity;

/**
 * Entry point through which a SettingActivity receives its injected fields.
 */
public interface SettingActivity_GeneratedInjector {
  void injectSettingActivity(SettingActivity settingActivity);
}
