// Stand-in for MPAndroidChart 3.0.x (not served here): base of the data renderers: paints, the
// index range of a set's visible entries, highlight lines, filled areas and value texts.
package com.github.mikephil.charting.renderer;

import android.graphics.*;
import android.graphics.drawable.Drawable;
import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.*;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.BarLineScatterCandleBubbleDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBarLineScatterCandleBubbleDataSet;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.*;
import java.util.Locale;

public abstract class DataRenderer extends Renderer {
    protected ChartAnimator mAnimator;
    protected Paint mRenderPaint, mHighlightPaint, mValuePaint;
    protected XBounds mXBounds = new XBounds();

    public DataRenderer(ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(viewPortHandler);
        mAnimator = animator;
        mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mRenderPaint.setStyle(Paint.Style.FILL);
        mHighlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mHighlightPaint.setStyle(Paint.Style.STROKE);
        mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mValuePaint.setTextAlign(Paint.Align.CENTER);
    }

    public void initBuffers() { }
    public abstract void drawData(Canvas c);
    public abstract void drawValues(Canvas c);
    public abstract void drawExtras(Canvas c);
    /** Draws the highlights and records, with Highlight.setDraw, where each was drawn. */
    public abstract void drawHighlighted(Canvas c, Highlight[] indices);
    /** True when e belongs to the set and lies within the animated part of it. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    protected boolean isInBoundsX(Entry e, IDataSet set) {
        if (e == null) return false;
        int index = set.getEntryIndex(e);
        return index >= 0 && index < set.getEntryCount() * mAnimator.getPhaseX();
    }

    /** Pixel (x, y) pairs of the entries in mXBounds. */
    protected float[] transformedPoints(IDataSet<?> set, Transformer trans) {
        float[] pts = new float[(mXBounds.range + 1) * 2];
        for (int k = 0; k <= mXBounds.range; k++) {
            Entry e = set.getEntryForIndex(mXBounds.min + k);
            pts[2 * k] = e.getX();
            pts[2 * k + 1] = e.getY() * mAnimator.getPhaseY();
        }
        trans.pointValuesToPixel(pts);
        return pts;
    }

    protected interface PointAction { void at(int index, float x, float y); }
    /** Calls action for each entry of the set drawn inside the content, with its pixel position. */
    protected void forVisiblePoints(IDataSet<?> set, BarLineScatterCandleBubbleDataProvider chart, PointAction action) {
        mXBounds.set(chart, set);
        float[] pts = transformedPoints(set, chart.getTransformer(set.getAxisDependency()));
        for (int k = 0; k < pts.length; k += 2) {
            if (!mViewPortHandler.isInBoundsRight(pts[k])) break;
            if (mViewPortHandler.isInBoundsLeft(pts[k]) && mViewPortHandler.isInBoundsY(pts[k + 1]))
                action.at(mXBounds.min + k / 2, pts[k], pts[k + 1]);
        }
    }

    protected void drawHighlightLines(Canvas c, float x, float y, IBarLineScatterCandleBubbleDataSet<?> set) {
        mHighlightPaint.setColor(set.getHighLightColor());
        mHighlightPaint.setStrokeWidth(set.getHighlightLineWidth());
        if (set.isVerticalHighlightIndicatorEnabled())
            c.drawLine(x, mViewPortHandler.contentTop(), x, mViewPortHandler.contentBottom(), mHighlightPaint);
        if (set.isHorizontalHighlightIndicatorEnabled())
            c.drawLine(mViewPortHandler.contentLeft(), y, mViewPortHandler.contentRight(), y, mHighlightPaint);
    }

    /** Highlights point-like values: marks where each is drawn and draws its highlight lines. */
    protected void drawHighlightedPoints(Canvas c, Highlight[] indices, BarLineScatterCandleBubbleData<?> data,
                                         BarLineScatterCandleBubbleDataProvider chart) {
        if (data == null) return;
        for (Highlight high : indices) {
            if (high == null) continue;
            IBarLineScatterCandleBubbleDataSet<?> set = data.getDataSetByIndex(high.getDataSetIndex());
            if (set == null || !set.isHighlightEnabled()) continue;
            Entry e = set.getEntryForXValue(high.getX(), high.getY());
            if (!isInBoundsX(e, set)) continue;
            float[] p = {e.getX(), e.getY() * mAnimator.getPhaseY()};
            chart.getTransformer(set.getAxisDependency()).pointValuesToPixel(p);
            high.setDraw(p[0], p[1]);
            drawHighlightLines(c, p[0], p[1], set);
        }
    }

    protected void drawFilledPath(Canvas c, Path filledPath, Drawable drawable) {
        int save = c.save();
        c.clipPath(filledPath);
        drawable.setBounds((int) mViewPortHandler.contentLeft(), (int) mViewPortHandler.contentTop(),
                (int) mViewPortHandler.contentRight(), (int) mViewPortHandler.contentBottom());
        drawable.draw(c);
        c.restoreToCount(save);
    }

    protected void drawFilledPath(Canvas c, Path filledPath, int fillColor, int fillAlpha) {
        Paint.Style style = mRenderPaint.getStyle();
        int color = mRenderPaint.getColor();
        mRenderPaint.setStyle(Paint.Style.FILL);
        mRenderPaint.setColor((fillAlpha << 24) | (fillColor & 0xffffff));
        c.drawPath(filledPath, mRenderPaint);
        mRenderPaint.setStyle(style);
        mRenderPaint.setColor(color);
    }

    /** Draws e's value text centred at x with its baseline at y. */
    protected void drawValue(Canvas c, IDataSet<?> set, Entry e, int dataSetIndex, float x, float y) {
        IValueFormatter f = set.getValueFormatter();
        float v = e.getY();
        String text = f != null ? f.getFormattedValue(v, e, dataSetIndex, mViewPortHandler)
                : v == (long) v ? String.valueOf((long) v) : String.format(Locale.US, "%.1f", v);
        mValuePaint.setColor(set.getValueTextColor());
        mValuePaint.setTextSize(set.getValueTextSize());
        c.drawText(text, x, y, mValuePaint);
    }

    protected float valueOffset() { return Utils.convertDpToPixel(5f); }
    /** Index range (min .. min + range) of a set's entries that reach into the visible x range. */
    public class XBounds {
        public int min, max, range;

        public void set(BarLineScatterCandleBubbleDataProvider chart, IDataSet<?> set) {
            min = Math.max(0, set.getEntryIndex(chart.getLowestVisibleX(), Float.NaN, DataSet.Rounding.DOWN));
            max = Math.max(0, set.getEntryIndex(chart.getHighestVisibleX(), Float.NaN, DataSet.Rounding.UP));
            // phaseX is used as it stands; MPAndroidChart clamps it to 0..1 before scaling the
            // range.
            range = (int) ((max - min) * mAnimator.getPhaseX());
        }
    }
}
