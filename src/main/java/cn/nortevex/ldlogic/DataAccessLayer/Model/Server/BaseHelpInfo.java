/*
 * Serializable holder for a server reply with an error code, error message and a list of titled
 * manual links under data.
 */
package cn.nortevex.ldlogic.DataAccessLayer.Model.Server;

import java.io.Serializable;
import java.util.List;

public class BaseHelpInfo implements Serializable {

    public int errorCode;
    public String errorMsg;
    public DataBean data;

    public static class DataBean implements Serializable {
        public List<ManualBean> manual;

        public static class ManualBean implements Serializable {

            public String title;
            public String url;
        }
    }
}
