package com.lanmero.cutphotoeditor;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.lanmero.cutphotoeditor";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 14;
  public static final String VERSION_NAME = "1.8.14";
  // Fields from build type: release
  public static final String BANNER = "0";
  public static final String INTERSTITIAL = "0";
  public static final String NATIVE = "0";
}
