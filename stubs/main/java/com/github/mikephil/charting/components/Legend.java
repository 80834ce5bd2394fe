// Stand-in for MPAndroidChart 3.0.x (not served here): legend settings. The chart draws it as one
// row under the content: a form per data set (or per custom entry) followed by its label.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.utils.Utils;
import java.util.List;

public class Legend extends ComponentBase {
    public enum LegendForm { NONE, SQUARE, CIRCLE }

    private LegendForm mShape = LegendForm.SQUARE;
    private float mFormSize = Utils.convertDpToPixel(8f);
    private float mXEntrySpace = Utils.convertDpToPixel(6f);
    private List<LegendEntry> mCustom;

    public Legend() { mYOffset = Utils.convertDpToPixel(3f); }
    public void setForm(LegendForm shape) { mShape = shape; }
    public LegendForm getForm() { return mShape; }
    public float getFormSize() { return mFormSize; }
    public void setXEntrySpace(float dp) { mXEntrySpace = Utils.convertDpToPixel(dp); }
    public float getXEntrySpace() { return mXEntrySpace; }
    public void setCustom(List<LegendEntry> entries) { mCustom = entries; }
    public List<LegendEntry> getCustom() { return mCustom; }
}
