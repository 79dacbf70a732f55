package com.alletec.doris;

/**
 * Automatic generated BuildConfig for DorisPlayer Library
 */
public final class BuildConfig {

  public static final boolean DEBUG = false;

  // Library Name and PackageName.
  public static final String LIBRARY_PACKAGE_NAME = "com.alletec.doris";
  public static final String LIBRARY_NAME = "ExoDoris";

  // BuildType, VersionCode and VersionName.
  public static final String BUILD_TYPE = "release";
  public static final int RELEASE_VERSION_CODE = 50604;
  public static final String RELEASE_VERSION_NAME = "5.6.4-1";

  // Components versions
  public static final String MEDIATAILOR_VERSION_NAME = "1.1.2";
  public static final String IMA_VERSION_NAME = "3.33.0";
  public static final String VELNODEX_VERSION_NAME = "3.8.1";
}
