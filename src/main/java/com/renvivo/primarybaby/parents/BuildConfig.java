package com.renvivo.primarybaby.parents;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.renvivo.primarybaby.parents";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "parents";
  public static final int VERSION_CODE = 3;
  public static final String VERSION_NAME = "1.0.2016112502";
}
