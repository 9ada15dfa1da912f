package com.obrivio.pos;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.obrivio.pos";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 111;
  public static final String VERSION_NAME = "1.1.6";
  public static final String REACT_APP_DEFAULT_COLOR = "#ffffff";
  public static final String REACT_APP_DEFAULT_LANG = "fa";
  public static final String REACT_APP_DEFAULT_LANG_DIR = "rtl";
  public static final String REACT_APP_DEFAULT_TEXT_COLOR = "#000000";
}
