/*
 * Plain concrete point set; all loading and querying comes from the base class.
 */
package cn.dranorex.ldhealth.model.hr;

public class ItemAnalysisReportHrGraphPointSetHistory extends ItemAnalysisReportHrGraphPointSet {
}
