/*
 * Public-field holder pairing a start–end span with a color and a text value.
 */
package cn.dranorex.ldhealth.view.widget.hrv.indicator;

public class IndicatorItem {
    public float start;
    public float end;
    public int color;
    public String value;
}
