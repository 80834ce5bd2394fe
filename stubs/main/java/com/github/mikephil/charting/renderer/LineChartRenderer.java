// Stand-in for MPAndroidChart 3.0.x (not served here): draws line data sets (linear, stepped or
// bezier; one colour per segment when a set has several colours), their fills, circles, values
// and highlights.
package com.github.mikephil.charting.renderer;

import android.graphics.*;
import android.graphics.drawable.Drawable;
import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.*;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class LineChartRenderer extends DataRenderer {
    protected LineDataProvider mChart;
    protected Paint mCirclePaintInner;
    protected Path cubicPath = new Path();
    protected Path cubicFillPath = new Path();

    public LineChartRenderer(LineDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
        mCirclePaintInner = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCirclePaintInner.setStyle(Paint.Style.FILL);
        mCirclePaintInner.setColor(Color.WHITE);
    }

    @Override
    public void drawData(Canvas c) {
        LineData data = mChart.getLineData();
        if (data == null) return;
        for (int i = 0; i < data.getDataSetCount(); i++) {
            ILineDataSet set = data.getDataSetByIndex(i);
            // Invisible sets are drawn too; MPAndroidChart draws only sets whose isVisible() is
            // true.
            if (set.getEntryCount() > 0) drawDataSet(c, set);
        }
    }

    protected void drawDataSet(Canvas c, ILineDataSet set) {
        Transformer trans = mChart.getTransformer(set.getAxisDependency());
        mXBounds.set(mChart, set);
        cubicPath.reset();
        generatePath(set, cubicPath);
        if (set.isDrawFilledEnabled() && mXBounds.range > 0) drawFill(c, set, cubicPath, trans);
        mRenderPaint.setStyle(Paint.Style.STROKE);
        mRenderPaint.setStrokeWidth(set.getLineWidth());
        // Only LINEAR mode gets per-segment colours here, so a STEPPED set with several colours is
        // drawn in its first colour; MPAndroidChart colours stepped segments per entry as well.
        if (set.getColors().size() > 1 && set.getMode() == LineDataSet.Mode.LINEAR) {
            drawLinearSegments(c, set, trans);
        } else {
            trans.pathValueToPixel(cubicPath);
            mRenderPaint.setColor(set.getColor());
            c.drawPath(cubicPath, mRenderPaint);
        }
        mRenderPaint.setStyle(Paint.Style.FILL);
    }

    /** The line through the entries in mXBounds, in value coordinates. */
    protected void generatePath(ILineDataSet set, Path path) {
        float phaseY = mAnimator.getPhaseY(), intensity = set.getCubicIntensity();
        int from = mXBounds.min, to = mXBounds.min + mXBounds.range;
        Entry first = set.getEntryForIndex(from);
        path.moveTo(first.getX(), first.getY() * phaseY);
        for (int j = from + 1; j <= to; j++) {
            Entry prev = set.getEntryForIndex(j - 1), cur = set.getEntryForIndex(j);
            switch (set.getMode()) {
                case STEPPED:
                    path.lineTo(cur.getX(), prev.getY() * phaseY);
                    path.lineTo(cur.getX(), cur.getY() * phaseY);
                    break;
                case CUBIC_BEZIER: {
                    Entry before = set.getEntryForIndex(Math.max(j - 2, from)), next = set.getEntryForIndex(Math.min(j + 1, to));
                    path.cubicTo(prev.getX() + (cur.getX() - before.getX()) * intensity,
                            (prev.getY() + (cur.getY() - before.getY()) * intensity) * phaseY,
                            cur.getX() - (next.getX() - prev.getX()) * intensity,
                            (cur.getY() - (next.getY() - prev.getY()) * intensity) * phaseY,
                            cur.getX(), cur.getY() * phaseY);
                    break;
                }
                default:
                    path.lineTo(cur.getX(), cur.getY() * phaseY);
            }
        }
    }

    /** Each segment takes the colour of the entry it starts at; fully transparent ones are skipped. */
    protected void drawLinearSegments(Canvas c, ILineDataSet set, Transformer trans) {
        float[] pts = transformedPoints(set, trans);
        for (int k = 0; k + 3 < pts.length; k += 2) {
            if (!mViewPortHandler.isInBoundsRight(pts[k])) break;
            if (!mViewPortHandler.isInBoundsLeft(pts[k + 2])) continue;
            int color = set.getColor(mXBounds.min + k / 2);
            if (Color.alpha(color) == 0) continue;
            mRenderPaint.setColor(color);
            c.drawLine(pts[k], pts[k + 1], pts[k + 2], pts[k + 3], mRenderPaint);
        }
    }

    /** Fills between the line and the fill line (0, or the axis end the data lies towards). */
    protected void drawFill(Canvas c, ILineDataSet set, Path spline, Transformer trans) {
        cubicFillPath.set(spline);
        // Any fill formatter set on the data set is ignored and this fixed rule is used;
        // MPAndroidChart asks the set's fill formatter for this position.
        float fillMin = getFillLinePosition(set);
        cubicFillPath.lineTo(set.getEntryForIndex(mXBounds.min + mXBounds.range).getX(), fillMin);
        cubicFillPath.lineTo(set.getEntryForIndex(mXBounds.min).getX(), fillMin);
        cubicFillPath.close();
        trans.pathValueToPixel(cubicFillPath);
        Drawable drawable = set.getFillDrawable();
        if (drawable != null) drawFilledPath(c, cubicFillPath, drawable);
        else drawFilledPath(c, cubicFillPath, set.getFillColor(), set.getFillAlpha());
    }

    protected float getFillLinePosition(ILineDataSet set) {
        if (set.getYMax() > 0f && set.getYMin() < 0f) return 0f;
        YAxis axis = mChart.getAxis(set.getAxisDependency());
        return set.getYMin() >= 0f ? axis.getAxisMinimum() : axis.getAxisMaximum();
    }

    @Override
    public void drawValues(Canvas c) {
        LineData data = mChart.getLineData();
        if (data == null) return;
        for (int i = 0; i < data.getDataSetCount(); i++) {
            final ILineDataSet set = data.getDataSetByIndex(i);
            if (!set.isDrawValuesEnabled() || set.getEntryCount() == 0) continue;
            // MPAndroidChart lifts values by 1.75 times the circle radius (half that when circles
            // are off) rather than 5 dp plus the radius.
            final float offset = valueOffset() + (set.isDrawCirclesEnabled() ? set.getCircleRadius() : 0f);
            final int index = i;
            forVisiblePoints(set, mChart, (j, x, y) -> drawValue(c, set, set.getEntryForIndex(j), index, x, y - offset));
        }
    }

    @Override
    public void drawExtras(Canvas c) { drawCircles(c); }

    protected void drawCircles(Canvas c) {
        LineData data = mChart.getLineData();
        if (data == null) return;
        for (int i = 0; i < data.getDataSetCount(); i++) {
            final ILineDataSet set = data.getDataSetByIndex(i);
            if (!set.isDrawCirclesEnabled() || set.getEntryCount() == 0) continue;
            // One circle colour serves the whole set; MPAndroidChart takes each entry's own circle
            // colour from the set.
            mRenderPaint.setColor(set.getCircleColor());
            forVisiblePoints(set, mChart, (j, x, y) -> {
                c.drawCircle(x, y, set.getCircleRadius(), mRenderPaint);
                // The hole is always white at half the circle radius; MPAndroidChart uses the
                // set's circle hole colour and hole radius.
                if (set.isDrawCircleHoleEnabled()) c.drawCircle(x, y, set.getCircleRadius() / 2f, mCirclePaintInner);
            });
        }
    }

    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        drawHighlightedPoints(c, indices, mChart.getLineData(), mChart);
    }
}
