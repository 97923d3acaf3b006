/*
 * Supplies new CurrentTimeTicker objects through one shared, stateless factory instance.
 */
package com.norretix.kds.config;

import dagger.internal.Factory;

public final class CurrentTimeTicker_Factory implements Factory<CurrentTimeTicker> {
  @Override
  public CurrentTimeTicker get() {
    return newInstance();
  }

  public static CurrentTimeTicker_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CurrentTimeTicker newInstance() {
    return new CurrentTimeTicker();
  }

  /**
   * The holder class is initialised only on the first create() call, so the shared factory is made
   * lazily.
   */
  private static final class InstanceHolder {
    private static final CurrentTimeTicker_Factory INSTANCE = new CurrentTimeTicker_Factory();
  }
}
