/*
 * Event object carrying one string field, initialised to "ActivityName" unless reassigned.
 */
package cn.dranorex.ldhealth.bean.event;

public class CloseActivityEvent {
    public String ActivityName = "ActivityName";
}
