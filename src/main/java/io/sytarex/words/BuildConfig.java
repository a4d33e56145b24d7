package io.sytarex.words;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "io.sytarex.words.eink";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "eink";
  public static final int VERSION_CODE = 12;
  public static final String VERSION_NAME = "1.9.12";
  public static final boolean APK_INSTALLER_ENABLED = false;
}
