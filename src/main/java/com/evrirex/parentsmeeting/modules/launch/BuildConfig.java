package com.evrirex.parentsmeeting.modules.launch;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String LIBRARY_PACKAGE_NAME = "com.evrirex.parentsmeeting.modules.launch";
  public static final String BUILD_TYPE = "release";
  public static final boolean APP_NO_UPDATE = false;
}
