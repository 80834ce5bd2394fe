/*
 * Holds a recuperability summary: per-sample items, a text summary, a level, and extremes with an
 * index range.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.ViewData;

import java.util.ArrayList;

public class LLViewDataRecuperability {

    public ArrayList<LLViewDataRecuperabilityHrItem> recuperabilityHrItems;

    public String sumup;

    public int level;


    public int valueMax;
    public int valueMin;
    public int indexStart;
    public int indexEnd;

}
