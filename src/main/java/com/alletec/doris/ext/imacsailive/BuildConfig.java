package com.alletec.doris.ext.imacsailive;

public final class BuildConfig {

  public static final String BUILD_TYPE = "release";

  public static final String LIBRARY_PACKAGE_NAME = "com.alletec.doris.ext.imacsailive";

  public static final String LIBRARY_NAME = "ExoDoris - IMA CSAI Live";

  public static final boolean DEBUG = false;
}
