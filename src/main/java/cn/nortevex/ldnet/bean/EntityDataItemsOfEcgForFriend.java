/*
 * Payload of both the friend and own ECG data-item list queries: a list of items, each bundling a
 * data item, its info and its ECG result. Gson fills every field by matching JSON keys to these
 * exact field names, with no name mapping. A renamed field is therefore silently left at its
 * default, and an omitted nested object stays null.
 */
package cn.nortevex.ldnet.bean;

import java.util.List;

public class EntityDataItemsOfEcgForFriend {
    public List<EntityItemOfEcgForFriend> items;

    /**
     * The three parts of one item each carry a dataItemId, which is how they belong together.
     */
    public class EntityItemOfEcgForFriend {
        public EntityDataItemOfEcgForFriend dataItem;
        public EntityDataItemInfoForFriend dataItemInfo;
        public EntityEcgResultForFriend ecgResult;
    }

    /**
     * dataItemType is a raw int code and the two totalDate values are raw longs; nothing in this
     * class converts or checks them.
     */
    public class EntityDataItemOfEcgForFriend {
        public String dataItemId;
        public String userId;
        public int dataItemType;
        public long totalDateStart;
        public long totalDateEnd;
    }

    public class EntityDataItemInfoForFriend {
        public String dataItemId;
        public int age;
        public int gender;
        public int height;
        public int weight;
        public int hrAerobicEnhance;
        public int hrAnaerobic;
        public long birthday;
    }

    /**
     * Flat summary for one data item. Ints, longs, floats and booleans absent from the reply keep
     * their defaults of 0 and false, so a missing isArrhythmiaFound reads as false rather than
     * unknown.
     */
    public class EntityEcgResultForFriend {
        public String resultId;
        public String dataItemId;
        public int hrMean;
        public int hrMeanType;
        public int breathMean;
        public int breathMeanType;
        public long dateStart;
        public long dateEnd;
        public String arrhythmiaSumup;
        public long atrialFibrillationTime;
        public long atrialFlutterTime;
        public long bradycardiaSinusTime;
        public long ventricularFibrillationTime;
        public long tachycardiaSinusTime;
        public long tachycardiaSupraventricularTime;
        public long tachycardiaVentricularTime;
        public String myocardialIschemiaSumup;
        public long stUpTime;
        public float stUpMinRatePerHour;
        public long stDownTime;
        public float stDownMinRatePerHour;
        public int pvcCount;
        public float pvcRatePerMin;
        public int pncCount;
        public float pncRatePerMin;
        public int pacCount;
        public float pacRatePerMin;
        public int highFreqArrhythmiaCount;
        public int highFreqArrhythmiaIndexStart;
        public int highFreqArrhythmiaIndexEnd;
        public String des;
        public int heartScore;
        public boolean isArrhythmiaFound;
        public boolean isMyocardialIschemiaFound;
    }
}
