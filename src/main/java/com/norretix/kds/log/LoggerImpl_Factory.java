/*
 * Supplies LoggerImpl objects through Dagger's Factory interface: get delegates to newInstance,
 * which builds a new logger on each call, while create returns one lazily made shared factory.
 */
package com.norretix.kds.log;

import dagger.internal.Factory;

public final class LoggerImpl_Factory implements Factory<LoggerImpl> {
  @Override
  public LoggerImpl get() {
    return newInstance();
  }

  public static LoggerImpl_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static LoggerImpl newInstance() {
    return new LoggerImpl();
  }

  private static final class InstanceHolder {
    private static final LoggerImpl_Factory INSTANCE = new LoggerImpl_Factory();
  }
}
