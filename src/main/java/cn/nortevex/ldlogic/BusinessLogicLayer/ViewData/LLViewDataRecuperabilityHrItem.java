/*
 * Holds one dated sample with hr and si integers.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.ViewData;

import java.util.Date;

public class LLViewDataRecuperabilityHrItem {

    public Date date;

    public int hr;

    public int si;

}
