/*
 * Body for posting an alert together with the data item it refers to, using the same nested fields
 * as LLModelFriendAlertEcgResponse except that AlertMsg has no alertMsgId and the top level has no
 * _id, update_at, __v or friendIds. The classes carry no logic; unset nested objects stay null and
 * numbers stay 0.
 */
package cn.nortevex.ldlogic.DataAccessLayer.Model.Server;

public class LLModelFriendAlertEcgPost {

    public AlertMsg alertMsg;
    public DataItem dataItem;

    public static class AlertMsg {

        public String des;
        public int alertType;
        /**
         * Heart-rate summary, location and arrhythmia counts are separate nested objects, each of
         * which may be left null.
         */
        public Hr hr;
        public Location location;
        public Arrhythmia arrhythmia;

        public static class Location {
            public GaoDe gd;

            public static class GaoDe {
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

        public static class Hr {
            public int min;
            public int max;
            public int mean;
        }

        public static class Arrhythmia {
            public HighFreqInfo highFreqInfo;
            public int pacCount;
            public int pvcCount;
            public int pncCount;

            public static class HighFreqInfo {
                public int count;
                public long timestampStart;
                public long timestampEnd;
            }
        }
    }

    public static class DataItem {
        /**
         * Same five fields as DataItemBean in the response classes, in a different order.
         */
        public String dataItemId;
        public int dataItemType;
        public String userId;
        public long totalDateStart;
        public long totalDateEnd;
    }
}
