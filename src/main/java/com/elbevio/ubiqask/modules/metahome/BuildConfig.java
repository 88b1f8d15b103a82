package com.elbevio.ubiqask.modules.metahome;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String LIBRARY_PACKAGE_NAME = "com.elbevio.ubiqask.modules.metahome";

  public static final String BUILD_TYPE = "release";

  public static final boolean APP_NO_UPDATE = false;

  public BuildConfig() {
  }
}
