/*
 * Plain data holder for a weather lookup response: a status code, string count, info and infocode
 * fields, and a list of live readings whose fields are all kept as strings.
 */
package cn.nortevex.ldlogic.DataAccessLayer.Model.User;

import java.util.List;

/**
 * 天气信息
 */
public class LLModelWeatherInfo {

    public int status;
    public String count;
    public String info;
    public String infocode;
    public List<LivesBean> lives;

    /**
     * One live reading; temperature, humidity and wind values stay as strings, so any caller that
     * needs numbers must parse them.
     */
    public static class LivesBean {
        public String province;
        public String city;
        public String adcode;
        public String weather;
        public String temperature;
        public String winddirection;
        public String windpower;
        public String humidity;
        public String reporttime;
    }
}
