package com.alletec.doris.ext.imacsai;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.alletec.doris.ext.imacsai";
  public static final String BUILD_TYPE = "release";
  public static final String LIBRARY_NAME = "ExoDoris - IMA CSAI";
}
