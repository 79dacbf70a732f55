package com.alletec.doris.ext.mediatailor.ssai;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.alletec.doris.ext.mediatailor.ssai";
  public static final String BUILD_TYPE = "release";
  public static final String LIBRARY_NAME = "ExoDoris - AWS MediaTailor SSAI";
}
