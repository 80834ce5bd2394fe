/*
 * Declares the HrvItem table's column names and create statement, with public fields for the id,
 * link, user, start time and two integer scores.
 */
package cn.nortevex.ldlogic.DataAccessLayer.Model.Data;

import android.provider.BaseColumns;

public class LLModelHrvItem {

    /**
     * Column names used to build CREATE_HRV_ITEM; each value is the SQL column name itself.
     */
    public interface HrvItemColumns extends BaseColumns {
        public final static String hrvItemId = "hrvItemId";
        public final static String dataItemId = "dataItemId";
        public final static String userId = "userId";
        public final static String dateStart = "dateStart";
        public final static String scoreStress = "scoreStress";
        public final static String scoreRecovery = "scoreRecovery";
        public final static String pNN50 = "pNN50";
        public final static String lf = "lf";
        public final static String hf = "hf";
    }

    public final static String TABLE_NAME_HRV_ITEM = "HrvItem";

    /**
     * hrvItemId is the primary key; "vchar(36)" gets text affinity with the length unchecked, and
     * the three "double" columns get real affinity.
     */
    public final static String CREATE_HRV_ITEM =
            "create table " + TABLE_NAME_HRV_ITEM + " ( "
                    + HrvItemColumns.hrvItemId + " vchar(36) primary key,"
                    + HrvItemColumns.dataItemId + " vchar(36),"
                    + HrvItemColumns.userId + " vchar(36),"
                    + HrvItemColumns.dateStart + " integer,"
                    + HrvItemColumns.scoreStress + " integer,"
                    + HrvItemColumns.scoreRecovery + " integer,"
                    + HrvItemColumns.pNN50 + " double,"
                    + HrvItemColumns.lf + " double,"
                    + HrvItemColumns.hf + " double "
                    + ") ";


    /////////////////////////////////////////////////////////////////////////////
    // Members(Database)
    /////////////////////////////////////////////////////////////////////////////
    public String hrvItemId;
    /**
     * These fields match only the first six columns by name; pNN50, lf and hf have no field in
     * this class.
     */
    public String dataItemId;
    public String userId;
    public long dateStart;
    public int scoreStress;
    public int scoreRecovery;
}
