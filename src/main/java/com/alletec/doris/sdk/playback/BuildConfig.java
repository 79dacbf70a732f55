package com.alletec.doris.sdk.playback;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.alletec.doris.sdk.playback";
  public static final String BUILD_TYPE = "release";
  // Field from build type: release
  public static final String LIBRARY_NAME = "ExoDoris - Android Playback Service";
}
