package cn.dranorex.ldhealth;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  public static final class permission {
    /**
     * The prefix repeats BuildConfig.APPLICATION_ID, so keep the two in step if the id changes.
     */
    public static final String JPUSH_MESSAGE = "com.szksjk.xinbao.permission.JPUSH_MESSAGE";
  }
}
