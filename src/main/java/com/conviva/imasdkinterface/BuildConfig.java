package com.conviva.imasdkinterface;

public final class BuildConfig {

  public static final String BUILD_TYPE = "release";
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.conviva.imasdkinterface";
  public static final String VERSION_NAME = "4.0.5";
  public static final String CI_JOB_ID = "153";
}
