package org.telrovik.android.aaplib;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "org.telrovik.android.aaplib";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "prod";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  // Fields from product flavor: prod
  public static final String AAP_VENDOR_AUTH_USERNAME = "VENDOR_USERNAME_PLACEHOLDER";
  public static final String AAP_VENDOR_AUTH_PASSWORD = "VENDOR_PASSWORD_PLACEHOLDER";
  public static final String SILVERCHAIR_BASE_URL = "https://api.silverchair.com/v4/ApiService";
  public static final String AAP_AUTH_HOST = "auth.example";
  public static final String AAP_AUTH_PATH = "/xweb/secure/netForumXML.asmx";
}
