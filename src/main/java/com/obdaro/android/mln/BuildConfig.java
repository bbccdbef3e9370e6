package com.obdaro.android.mln;

/** Automatically generated file. DO NOT MODIFY */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.obdaro.android.mln.MLN_6b7df95efbbd58b96d4e2c2e4ba0eadf";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "noToolNoReveal";
  public static final int VERSION_CODE = 4908018;
  public static final String VERSION_NAME = "v4.21.0.4";
  public static final String FLAVOR_tools = "noTool";
  public static final String FLAVOR_reveal = "noReveal";
  public static final String BUILD_DATE = "November 18 2016";
  public static final Boolean TOOLED_MODE = false;
  public static final String APP_ID = "1359";
  public static final Double DEFAULT_LATITUDE = 41.0801445;
  public static final Double DEFAULT_LONGITUDE = -81.5219213;
  public static final Boolean HAS_CUSTOM_PUSH_SOUND = false;
  public static final String MARKETPLACE_ID = "1";
  public static final String APP_NAME = "News.example";
  public static final Boolean TEST_MODE = false;
  public static final String APP_SHARE_LOCATION = "https://play.google.com/store/apps/details?id=com.obdaro.android.mln.MLN_6b7df95efbbd58b96d4e2c2e4ba0eadf";
  public static final String DEBUG_SENTRY_DSN = "";
}
