package com.alletec.doris.common.ad;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final String LIBRARY_PACKAGE_NAME = "com.alletec.doris.common.ad";
  public static final boolean DEBUG = false;
  public static final String LIBRARY_NAME = "ExoDoris - Common Ad";
  public static final String BUILD_TYPE = "release";
}
