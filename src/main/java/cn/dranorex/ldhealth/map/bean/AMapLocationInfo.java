/*
 * Holds the location fields that LocationService copies from an AMap fix; Gson turns its public
 * fields into JSON for storage in preferences.
 */
package cn.dranorex.ldhealth.map.bean;

import java.io.Serializable;

/**
 * 使用高德api定位获得的信息;
 *
 */

public class AMapLocationInfo implements Serializable {

    public String adcode; //区域编码;
    public int type; //定位方式;
    public String address; //详细地址;
    public float accuracy; //定位精度
    public String country;
    public String province;
    public String district;
    public String street;
    public String streetnum;
    public double latitude;
    public double longitude;
}
