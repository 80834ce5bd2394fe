/*
 * Plain field holders for a reply listing alert messages; each entry pairs an alert (description,
 * alert type, id, heart-rate summary, location, arrhythmia counts) with the data item it refers
 * to. The classes hold no logic, nested objects stay null and primitives stay 0 until something
 * sets them. The nested shape matches LLModelFriendAlertEcgResponse's alertMsg and dataItem.
 */
package cn.nortevex.ldlogic.DataAccessLayer.Model.Server;

import java.util.List;

public class LLModelAlertFriendMsgListResponse {
    public List<Message> messages;

    public static class Message {

        public AlertMsgBean alertMsg;
        public DataItemBean dataItem;

        public static class AlertMsgBean {
            public String des;
            public int alertType;
            public String alertMsgId;
            public HrBean hr;
            public LocationBean location;
            public ArrhythmiaBean arrhythmia;

            public static class HrBean {

                /**
                 * Whole-number minimum, maximum and mean, with no units given in this code.
                 */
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
                    /**
                     * Start and end are longs, wide enough for millisecond timestamps.
                     */
                    public long timestampStart;
                    public long timestampEnd;
                }
            }
        }

        public static class DataItemBean {

            public String userId;
            /**
             * The range bounds are longs, like the high-frequency timestamps above.
             */
            public long totalDateStart;
            public long totalDateEnd;
            public String dataItemId;
            public int dataItemType;
        }
    }
}
