/*
 * Declares injectApp, which the singleton component implements to fill an App's fields.
 */
package com.norretix.kds.app;

public interface App_GeneratedInjector {
  void injectApp(App app);
}
