/*
 * Groups the hrDetails for one item id and date range; the list starts empty rather than null.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.ViewData;

import java.util.ArrayList;

public class LLViewDataHistoryHrItem {

    public String itemId = "";

    public long dateStart = 0;

    public long dateEnd = 0;

    public ArrayList<LLViewDataHistoryHrDetail> hrDetails = new ArrayList<>();

}
