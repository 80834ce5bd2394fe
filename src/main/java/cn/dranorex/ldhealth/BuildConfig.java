package cn.dranorex.ldhealth;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.szksjk.xinbao";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "production";
  public static final int VERSION_CODE = 52;
  public static final String VERSION_NAME = "1.2.13";
  public static final int LOG_LEVEL = 4;
  public static final String DATA_PATH = "GGLib";
  public static final String BASE_SCHEME = "https";
  public static final String BASE_HOST = "api.health-service.example";
  public static final int BASE_PORT = 5000;
  public static final boolean isDebuggable = false;
  public static final boolean isStage = false;
}
