/*
 * Sets up the shared OkGo HTTP client with 3-second read, write and connect timeouts and stores
 * the server base address in NetConstants. It also holds compile-time switches that pick which BLE
 * library variant the code follows.
 */
package cn.nortevex.ldlogic.Config;

import android.app.Application;

import com.lzy.okgo.OkGo;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * app 初始化的一些信息配置
 */

public class Config {
    public static final int BLE_LIB = 0;             // 最初的 ble lib
    public static final int BLE_LIB_SWEETBLUE = 1;  // sweetble lib
    public static final int BLE_LIB_Rx = 2;   // ble lib 与rx
    public static boolean DEBUG = false;

    /** 根据不同的BLE连接库，有不同的实现。 设置能够区分BLE的不同实现的开关 */
    public static boolean isBleLibNative() {
        // BLE_LIB and BLE_LIB_NATIVE are both 0, so this returns true and isBleLibSweetblue
        // returns false unless BLE_LIB is changed.
        return (BLE_LIB == BLE_LIB_NATIVE);
    }
    public static boolean isBleLibSweetblue() {
        return (BLE_LIB == BLE_LIB_SWEETBLUE);
    }
    public static final int BLE_LIB_NATIVE = 0;      // native ble lib


    public static void init(Application app, String baseUrl) {
        OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder();
        okHttpBuilder.readTimeout(3000, TimeUnit.MILLISECONDS);
        okHttpBuilder.writeTimeout(3000, TimeUnit.MILLISECONDS);
        okHttpBuilder.connectTimeout(3000, TimeUnit.MILLISECONDS);
        OkGo.getInstance().init(app).setOkHttpClient(okHttpBuilder.build());

        //匹配基地址
        NetConstants.baseUrl = baseUrl;
    }
}
