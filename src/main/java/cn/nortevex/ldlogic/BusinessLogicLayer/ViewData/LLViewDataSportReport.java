/*
 * Bundles a report's start and end dates with four per-level items, each of which is filled
 * separately.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.ViewData;

import java.util.Date;

public class LLViewDataSportReport {

    /**
     * Level thresholds 1, 3, 5 and 10; the shown code does not tie them to itemLevel1 through
     * itemLevel4.
     */
    public static final int SPORT_LEVEL1 = 1;
    public static final int SPORT_LEVEL2 = 3;
    public static final int SPORT_LEVEL3 = 5;
    public static final int SPORT_LEVEL4 = 10;

    public Date dateStart;
    public Date dateEnd;
    public LLViewDataSportReportItem itemLevel1;
    public LLViewDataSportReportItem itemLevel2;
    public LLViewDataSportReportItem itemLevel3;
    public LLViewDataSportReportItem itemLevel4;

    /**
     * Creates all four level items up front so that callers can write into them without checking
     * for null.
     */
    public LLViewDataSportReport() {
        itemLevel1 = new LLViewDataSportReportItem();
        itemLevel2 = new LLViewDataSportReportItem();
        itemLevel3 = new LLViewDataSportReportItem();
        itemLevel4 = new LLViewDataSportReportItem();
    }
}
