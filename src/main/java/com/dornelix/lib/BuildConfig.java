package com.dornelix.lib;

/**
 * The library's build constants, in the form the Android build generates them (release build).
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
}
