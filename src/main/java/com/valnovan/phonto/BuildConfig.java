package com.valnovan.phonto;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.valnovan.vont";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "vont";
  public static final int VERSION_CODE = 49;
  public static final String VERSION_NAME = "0.4.28";
}
