/*
 * Reply holding one alert after it was posted: the same alertMsg and dataItem shape as
 * LLModelFriendAlertEcgPost plus an alertMsgId inside the alert, and top-level _id, update_at, __v
 * and a list of friendIds. The classes have no logic, so every field keeps its default until set.
 * AlertMsgBean and DataItemBean repeat the nested classes of
 * LLModelAlertFriendMsgListResponse.Message field for field.
 */
package cn.nortevex.ldlogic.DataAccessLayer.Model.Server;

import java.util.List;

public class LLModelFriendAlertEcgResponse {

    public String _id;
    public AlertMsgBean alertMsg;
    public DataItemBean dataItem;
    /**
     * Kept as a string, so any date parsing is left to the caller.
     */
    public String update_at;
    public int __v;
    /**
     * A list of id strings, separate from the single userId inside dataItem.
     */
    public List<String> friendIds;

    public static class AlertMsgBean {

        public String des;
        public int alertType;
        public String alertMsgId;
        public HrBean hr;
        public LocationBean location;
        public ArrhythmiaBean arrhythmia;

        public static class HrBean {

            public int min;
            public int max;
            public int mean;
        }

        public static class LocationBean {

            public GdBean gd;

            public static class GdBean {

                public double latitude;
                public double longitude;
                public float accuracy;
                public int type;
                public String address;
                public String country;
                public String province;
                public String district;
                public String street;
                public String streetnum;
                public String adcode;
            }
        }

        public static class ArrhythmiaBean {

            public HighFreqInfoBean highFreqInfo;
            public int pacCount;
            public int pvcCount;
            public int pncCount;

            public static class HighFreqInfoBean {

                public int count;
                public long timestampStart;
                public long timestampEnd;
            }
        }
    }

    public static class DataItemBean {

        public String userId;
        public long totalDateStart;
        public long totalDateEnd;
        public String dataItemId;
        public int dataItemType;
    }
}
