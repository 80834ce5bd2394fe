/*
 * Holds the inspiration and expiration pace and whether a measurement is running.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.ViewData;

public class LLViewDataBreathPace {
    public int paceInspiration;
    public int paceExpiration;
    public boolean isMeasuring;
}
