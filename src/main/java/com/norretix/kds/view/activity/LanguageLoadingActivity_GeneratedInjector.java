/*
 * Declares one entry point that fills the members of a LanguageLoadingActivity.
 */
package com.norretix.kds.view.activity;

public interface LanguageLoadingActivity_GeneratedInjector {
  void injectLanguageLoadingActivity(LanguageLoadingActivity languageLoadingActivity);
}
