package com.drabelix.hidive;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.hidive.android";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "android";
  public static final int VERSION_CODE = 1091800;
  public static final String VERSION_NAME = "1.9.18.R";
}
