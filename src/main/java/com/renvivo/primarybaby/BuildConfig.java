package com.renvivo.primarybaby;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.renvivo.primarybaby.parents";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "parents";
  public static final int VERSION_CODE = 176;
  public static final String VERSION_NAME = "3.1.2";
}
