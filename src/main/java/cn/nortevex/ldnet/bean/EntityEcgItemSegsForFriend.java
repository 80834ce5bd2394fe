/*
 * Payload of the ECG segment queries for a friend or oneself: a list of ECG items under one data
 * item. Each item carries its rates, heart and breath summaries, lists of arrhythmia, ST and sport
 * report entries, and the download URLs of its files. Gson fills these nested inner classes by
 * field name. List fields and nested objects the reply omits stay null, so readers must check
 * before iterating.
 */
package cn.nortevex.ldnet.bean;

import java.util.List;

public class EntityEcgItemSegsForFriend {
    public List<EntityEcgItemSegForFriend> ecgItems;

    /**
     * dataItemId ties the item back to the data item requested, and ecgItemId is the value the
     * upload-token and download-URL calls take.
     */
    public class EntityEcgItemSegForFriend {
        public String ecgItemId;
        public String dataItemId;
        public double ecgSampleRate;
        public double ecgCoefficientToMv;
        public double sportIntensityRate;
        public long dateStart;
        public long dateEnd;
        public EcgItemResultHr hr;
        public EcgItemResultBreath breath;
        public List<EntityEcgArrhythmia> arrhythmias;
        public List<EcgItemResultSt> sts;
        public List<SportReport> sportReports;
        public DataDownloadUrl dataDownloadUrl;
    }

    public class EcgItemResultHr {
        public String resultId;
        public String ecgItemId;
        public int hrMean;
        public int hrMax;
        public int hrMaxIndex;
        public int hrMin;
        public int hrMinIndex;
        public int hrTypeMean;
    }

    public class EcgItemResultBreath {
        public String resultId;
        public String ecgItemId;
        public int breathMean;
        public int breathMax;
        public int breathMaxIndex;
        public int breathMin;
        public int breathMinIndex;
        public int breathTypeMean;
    }

    /**
     * indexStart and indexEnd are ints here but longs in EcgItemResultSt, so copying from an ST
     * result into this class needs a narrowing cast.
     */
    public class EntityEcgArrhythmia {
        public String resultId;
        public String ecgItemId;
        public int indexStart;
        public int indexEnd;
        public int arrhythmiaType;
    }

    public class EcgItemResultSt {
        public String resultId;
        public String ecgItemId;
        public int stType;
        public long indexStart;
        public long indexEnd;
        /**
         * Nested list of segment entries for this ST result; it is null when the reply omits the
         * key.
         */
        public List<EcgItemResultStSegment> stSegments;
    }

    public class EcgItemResultStSegment {
        public String resultId;
        public String resultStId;
        public int stType;
        public long smplJPoint;
        public long smplNPoint;
        public float changeValueInMv;

    }

    public class SportReport {
        public String ecgItemId;
        public long dateStart;
        public long dateEnd;
        public int hr;
        public int br;
        public int siLevel;
        public long atrialFibrillationTime;
        public long atrialFlutterTime;
        public long bradycardiaSinusTime;
        public long ventricularFibrillationTime;
        public long tachycardiaSinusTime;
        public long tachycardiaSupraventricularTime;
        public long tachycardiaVentricularTime;
        public long stUpTime;
        public int stUpIndexCount;
        public long stDownTime;
        public int stDownIndexCount;
        public int pvcCount;
        public int pncCount;
        public int pacCount;
    }

    /**
     * Same five URL fields as EntityEcgFileDownloadUrl, embedded in each item so the segment reply
     * already includes them.
     */
    public class DataDownloadUrl {
        public String ecgDownloadUrl;
        public String rriDownloadUrl;
        public String rriRealDownloadUrl;
        public String rTimestampDownloadUrl;
        public String sportIntensityDownloadUrl;
    }
}
