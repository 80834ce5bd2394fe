/*
 * One breath-training heart sample, made of an interval and its rate.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.ViewData;

public class LLViewDataBreathTrainHr {
    public short rri;// {unit:ms;}
    public short hr;// {unit:bpm;}
}
