package com.elbevio.meta;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.evrirex.ubiqask.ailearning";

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR = "aidiagnosis";

  public static final int VERSION_CODE = 10003;

  public static final String VERSION_NAME = "1.00.03";

  public static final long buildTime = 1775213627985L;

  public static final String XES_SUB_VERSION_CODE = "1000305";

  public static final String appname = "小精龙";

  public static final String bl_id = "119";

  public static final String MIPUSH_ID = "YOUR_MIPUSH_ID";

  public static final String MIPUSH_KEY = "YOUR_MIPUSH_KEY";

  public static final String OPPO_APP_KEY = "YOUR_OPPO_APP_KEY";

  public static final String OPPO_APP_SECRET = "YOUR_OPPO_APP_SECRET";

  public static final boolean APP_NO_UPDATE = false;

  public static final int LEGAL_CONFIGS = 1;

  public static final boolean isPulish = true;

  public static final boolean isIntl = false;
}
