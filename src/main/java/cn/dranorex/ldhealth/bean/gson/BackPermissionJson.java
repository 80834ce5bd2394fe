/*
 * Data holder with two nested objects of identical shape, each keeping a list of strings under
 * five manufacturer-named fields; every field is public and stays null until assigned.
 */
package cn.dranorex.ldhealth.bean.gson;

import java.util.List;

public class BackPermissionJson {

    public PowerManegeBean powerManege;

    public PreventKillBean preventKill;


    public static class PowerManegeBean {
        public List<String> xiaomi;
        public List<String> vivo;
        public List<String> oppo;
        public List<String> meizu;
        public List<String> huawei;
    }

    public static class PreventKillBean {
        public List<String> xiaomi;
        public List<String> vivo;
        public List<String> oppo;
        public List<String> meizu;
        public List<String> huawei;
    }
}
