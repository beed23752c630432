package com.veltetra.brainhq.app;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.veltetra.brainhq.app";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "defaultFull";
  public static final int VERSION_CODE = 33900574;
  public static final String VERSION_NAME = "2.14";
  // Field from product flavor: default
  public static final String FLAVOR_variant = "default";
  // Field from product flavor: full
  public static final String FLAVOR_platform = "full";
  // Field from default config.
  public static final String basicAuth = "";
}
