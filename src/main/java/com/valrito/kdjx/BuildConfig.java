package com.valrito.kdjx;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.vypkaz.eoujql.zophnu.gsrjo";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "1.0.5";
  public static final int VERSION_CODE = 5;
}
