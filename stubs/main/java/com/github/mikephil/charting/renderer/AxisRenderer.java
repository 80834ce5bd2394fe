// Stand-in for MPAndroidChart 3.0.x (not served here): base of the axis renderers. Works out the
// label values for a value range: evenly spread when forced, else on a rounded interval.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public abstract class AxisRenderer extends Renderer {
    protected AxisBase mAxis;
    protected Transformer mTrans;
    protected Paint mGridPaint, mAxisLabelPaint, mAxisLinePaint, mLimitLinePaint;

    public AxisRenderer(ViewPortHandler viewPortHandler, Transformer trans, AxisBase axis) {
        super(viewPortHandler);
        mTrans = trans;
        mAxis = axis;
        mAxisLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mGridPaint = new Paint();
        mGridPaint.setStyle(Paint.Style.STROKE);
        mAxisLinePaint = new Paint();
        mAxisLinePaint.setStyle(Paint.Style.STROKE);
        mLimitLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLimitLinePaint.setStyle(Paint.Style.STROKE);
    }

    public Paint getPaintAxisLabels() { return mAxisLabelPaint; }
    /** Computes the label values for the range min..max. */
    public void computeAxis(float min, float max, boolean inverted) { computeAxisValues(min, max); }

    /**
     * The range arrives here as passed to computeAxis, which in this stub ignores inverted and the
     * zoom; MPAndroidChart's computeAxis, when the chart is zoomed in on y, first narrows min and
     * max to the values at the content's top and bottom edges, swapping them when inverted.
     */
    protected void computeAxisValues(float min, float max) {
        int labelCount = mAxis.getLabelCount();
        double range = Math.abs(max - min);
        if (labelCount == 0 || range <= 0 || Double.isInfinite(range) || Double.isNaN(range)) {
            mAxis.mEntries = new float[]{};
            mAxis.mCenteredEntries = new float[]{};
            mAxis.mEntryCount = 0;
            return;
        }
        double interval;
        int n;
        if (mAxis.isForceLabelsEnabled()) {
            interval = range / (labelCount - 1);
            n = labelCount;
            mAxis.mEntries = new float[n];
            for (int i = 0; i < n; i++) mAxis.mEntries[i] = (float) (min + i * interval);
        } else {
            interval = roundToOneDigit(range / labelCount);
            if (mAxis.isGranularityEnabled() && interval < mAxis.getGranularity()) interval = mAxis.getGranularity();
            double magnitude = Math.pow(10, Math.floor(Math.log10(interval)));
            if ((int) (interval / magnitude) > 5) interval = Math.floor(10 * magnitude);
            double first = Math.ceil(min / interval) * interval;
            if (mAxis.isCenterAxisLabelsEnabled()) first -= interval;
            double last = Math.floor(max / interval) * interval;
            n = 0;
            for (double f = first; f <= last + interval * 1e-6; f += interval) n++;
            mAxis.mEntries = new float[n];
            for (int i = 0; i < n; i++) {
                double v = first + i * interval;
                mAxis.mEntries[i] = (float) (v == 0.0 ? 0.0 : v);
            }
        }
        mAxis.mEntryCount = n;
        mAxis.mDecimals = interval < 1 ? (int) Math.ceil(-Math.log10(interval)) : 0;
        mAxis.mCenteredEntries = new float[n];
        for (int i = 0; i < n; i++) mAxis.mCenteredEntries[i] = mAxis.mEntries[i] + (float) interval / 2f;
    }

    private static double roundToOneDigit(double v) {
        double magnitude = Math.pow(10, 1 - (int) Math.ceil(Math.log10(v)));
        return Math.round(v * magnitude) / magnitude;
    }

    protected void setupGridPaint() {
        mGridPaint.setColor(mAxis.getGridColor());
        mGridPaint.setStrokeWidth(mAxis.getGridLineWidth());
        mGridPaint.setPathEffect(mAxis.getGridDashPathEffect());
    }

    protected void setupAxisLinePaint() {
        mAxisLinePaint.setColor(mAxis.getAxisLineColor());
        mAxisLinePaint.setStrokeWidth(mAxis.getAxisLineWidth());
    }

    protected void setupLabelPaint() {
        mAxisLabelPaint.setTextSize(mAxis.getTextSize());
        mAxisLabelPaint.setColor(mAxis.getTextColor());
    }

    /** Draws the limit line from (x1, y1) to (x2, y2); if it has a label, readies mLimitLinePaint for it and returns true. */
    protected boolean drawLimitLine(Canvas c, LimitLine l, float x1, float y1, float x2, float y2) {
        mLimitLinePaint.setStyle(Paint.Style.STROKE);
        mLimitLinePaint.setColor(l.getLineColor());
        mLimitLinePaint.setStrokeWidth(l.getLineWidth());
        c.drawLine(x1, y1, x2, y2, mLimitLinePaint);
        if (l.getLabel() == null || l.getLabel().isEmpty()) return false;
        mLimitLinePaint.setStyle(Paint.Style.FILL);
        mLimitLinePaint.setColor(l.getTextColor());
        mLimitLinePaint.setTextSize(l.getTextSize());
        return true;
    }

    public abstract void renderAxisLabels(Canvas c);
    public abstract void renderGridLines(Canvas c);
    public abstract void renderAxisLine(Canvas c);
    public abstract void renderLimitLines(Canvas c);
}
