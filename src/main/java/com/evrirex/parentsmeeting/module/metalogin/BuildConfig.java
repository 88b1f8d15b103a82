package com.evrirex.parentsmeeting.module.metalogin;

public final class BuildConfig {
  public static final String BUILD_TYPE = "release";
  public static final boolean APP_NO_UPDATE = false;
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.evrirex.parentsmeeting.module.metalogin";
}
