// Stand-in for MPAndroidChart 3.0.x (not served here): a line data set (mode, width, fill, circles).
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;
import java.util.List;

public class LineDataSet extends DataSet<Entry> implements ILineDataSet {
    public enum Mode { LINEAR, STEPPED, CUBIC_BEZIER }

    private Mode mMode = Mode.LINEAR;
    private float mLineWidth = Utils.convertDpToPixel(2.5f);
    private boolean mDrawFilled = false, mDrawCircles = true, mDrawCircleHole = true;
    private int mFillColor = Color.rgb(140, 234, 255), mFillAlpha = 85;
    private Drawable mFillDrawable;
    private final float mCircleRadius = Utils.convertDpToPixel(4f);
    private final int mCircleColor = Color.rgb(140, 234, 255);
    public LineDataSet(List<Entry> yVals, String label) { super(yVals, label); }
    public void setMode(Mode mode) { mMode = mode; }
    @Override public Mode getMode() { return mMode; }
    /**
     * Fixed at 0.2 in this stub. MPAndroidChart returns a value set with setCubicIntensity, which
     * defaults to 0.2.
     */
    @Override public float getCubicIntensity() { return 0.2f; }
    /** Width in dp, kept within 0.2..10. */
    public void setLineWidth(float width) { mLineWidth = Utils.convertDpToPixel(Math.max(0.2f, Math.min(10f, width))); }
    @Override public float getLineWidth() { return mLineWidth; }
    public void setDrawFilled(boolean filled) { mDrawFilled = filled; }
    @Override public boolean isDrawFilledEnabled() { return mDrawFilled; }
    public void setFillColor(int color) { mFillColor = color; mFillDrawable = null; }
    @Override public int getFillColor() { return mFillColor; }
    public void setFillDrawable(Drawable drawable) { mFillDrawable = drawable; }
    @Override public Drawable getFillDrawable() { return mFillDrawable; }
    public void setFillAlpha(int alpha) { mFillAlpha = alpha; }
    @Override public int getFillAlpha() { return mFillAlpha; }
    public void setDrawCircles(boolean enabled) { mDrawCircles = enabled; }
    @Override public boolean isDrawCirclesEnabled() { return mDrawCircles; }
    public void setDrawCircleHole(boolean enabled) { mDrawCircleHole = enabled; }
    @Override public boolean isDrawCircleHoleEnabled() { return mDrawCircleHole; }
    @Override public float getCircleRadius() { return mCircleRadius; }
    @Override public int getCircleColor() { return mCircleColor; }
}
