package com.welratec.collectorapp;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.welratec.collectorapp";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "collector";
  public static final int VERSION_CODE = 13;
  public static final String VERSION_NAME = "1.6.0";
  public static final String ACTIVATION_KEY = "--";
  public static final String BASE_URL = "https://tracking.example/";
}
