/*
 * Holds one dated pressure score, a recuperability score and a description string.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.ViewData;

import java.util.Date;

public class LLViewDataPressureItem {

    public Date date;

    public int scorePressure;

    public int scoreRecuperability;

    public String des;

}
