/*
 * Runs as a started background service that asks the AMap SDK for one location fix as soon as it
 * is created and stores the outcome in shared preferences. onCreate sets the client to a single
 * fix with a 5000 ms network timeout and starts it. onLocationChanged copies the fix into
 * AMapLocationInfo, saves it as Gson JSON under "AMapLocationInfo" and posts a success event on
 * RxBus. On every path it sets "initAMapLocationInfo" to true, so that flag means an attempt has
 * finished, while a null info string marks a failed attempt. onDestroy stops and releases the
 * client.
 */
package cn.dranorex.ldhealth.map;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import cn.dranorex.ldhealth.map.bean.AMapLocationInfo;
import cn.dranorex.ldhealth.map.util.SPUtil;
import cn.dranorex.ldhealth.map.util.rxbus.RxBus;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;

public class LocationService extends Service implements AMapLocationListener {
    /**
     * Created in onCreate and set to null in onDestroy; any use outside that span finds it null.
     */
    public AMapLocationClient mlocationClient;
    public AMapLocationClientOption mLocationOption = null;

    private void ecgAlertFriend() { //ecg告警朋友;
    }

    public LocationService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mlocationClient = new AMapLocationClient(this);
        mLocationOption = new AMapLocationClientOption(); //初始化定位参数
        // With a single fix the SDK calls onLocationChanged once per start instead of repeatedly.
        mLocationOption.setOnceLocation(true);//设置为单次定位
        mLocationOption.setHttpTimeOut(5000);  //设置联网超时时间 ,单位毫秒
        mlocationClient.setLocationOption(mLocationOption);//设置定位参数
        mlocationClient.setLocationListener(this); //设置定位监听
        mlocationClient.startLocation(); //启动定位
    }


    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) { //有定位结果;
            // Zero is the SDK's success code; any other value takes the failure branch and is
            // logged along with the error info.
            if (amapLocation.getErrorCode() == 0) {
                AMapLocationInfo aMapLocationInfo = new AMapLocationInfo();
                aMapLocationInfo.adcode = amapLocation.getAdCode();
                aMapLocationInfo.type = amapLocation.getLocationType();
                aMapLocationInfo.latitude = amapLocation.getLatitude();
                aMapLocationInfo.longitude = amapLocation.getLongitude();
                aMapLocationInfo.accuracy = amapLocation.getAccuracy();
                aMapLocationInfo.address = amapLocation.getAddress();
                aMapLocationInfo.country = amapLocation.getCountry();

                aMapLocationInfo.province = amapLocation.getProvince();
                aMapLocationInfo.district = amapLocation.getDistrict();
                aMapLocationInfo.street = amapLocation.getStreet();
                aMapLocationInfo.streetnum = amapLocation.getStreetNum();
                //通知定位成功;
                RxBus.getDefault().send(true, "\u5b9a\u4f4d\u6d88\u606f");
                // Gson writes the public fields as JSON, so readers can rebuild the object with
                // fromJson into AMapLocationInfo.
                SPUtil.saveString(getApplicationContext(), "AMapLocationInfo", new Gson().toJson(aMapLocationInfo));
                SPUtil.saveBoolean(getApplicationContext(), "initAMapLocationInfo", true);
            } else {
                //定位失败;
                Log.d("AmapError", "location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());
                //定位信息空了;
                SPUtil.saveString(getApplicationContext(), "AMapLocationInfo", null);
                // The flag is set even on failure, so readers that check it must also check the
                // stored string for null.
                SPUtil.saveBoolean(getApplicationContext(), "initAMapLocationInfo", true);
                stopSelf();
            }
        } else {
            //定位结果是空的;
            SPUtil.saveString(getApplicationContext(), "AMapLocationInfo", null);
            SPUtil.saveBoolean(getApplicationContext(), "initAMapLocationInfo", true);
            stopSelf();
        }
    }

    @Override
    public void onDestroy() {
        // Stopping and then destroying the client releases SDK resources before the reference is
        // dropped.
        mlocationClient.stopLocation();
        mlocationClient.onDestroy();
        mlocationClient = null;
        super.onDestroy();
    }


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }
}
