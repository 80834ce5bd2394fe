/*
 * Holds two thresholds with defaults 150 and 140 and an isAutoCal flag that starts true.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.ViewData;

import java.io.Serializable;

public class LLViewDataHrAera implements Serializable {

    public int anaerobic = 150;

    public int aerobicEnhance = 140;

    public boolean isAutoCal = true;


}
