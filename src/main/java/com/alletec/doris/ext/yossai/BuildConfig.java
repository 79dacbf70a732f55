package com.alletec.doris.ext.yossai;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String LIBRARY_PACKAGE_NAME = "com.alletec.doris.ext.yossai";
  public static final String LIBRARY_NAME = "ExoDoris - Velnodex SSAI";
  public static final String BUILD_TYPE = "release";
}
