// Stand-in for MPAndroidChart 3.0.x (not served here): draws a y axis line, horizontal grid lines
// (and zero line), labels beside the content and horizontal limit lines with their labels.
package com.github.mikephil.charting.renderer;

import android.graphics.*;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.utils.*;

public class YAxisRenderer extends AxisRenderer {
    protected YAxis mYAxis;
    private final Path mPath = new Path();

    public YAxisRenderer(ViewPortHandler viewPortHandler, YAxis yAxis, Transformer trans) {
        super(viewPortHandler, trans, yAxis);
        mYAxis = yAxis;
    }

    /** Labels are computed for the y range currently visible in the content. */
    @Override
    public void computeAxis(float min, float max, boolean inverted) {
        // This stub ignores the inverted flag. MPAndroidChart uses it to swap which content edge
        // gives min and which gives max.
        if (mViewPortHandler.contentHeight() > 10f) {
            float[] p = {mViewPortHandler.contentLeft(), mViewPortHandler.contentTop(), mViewPortHandler.contentLeft(), mViewPortHandler.contentBottom()};
            mTrans.pixelsToValue(p);
            max = p[1];
            min = p[3];
        }
        computeAxisValues(min, max);
    }

    /** (x, y) pixel pairs of the label values; only the y of each pair is meaningful. */
    protected float[] getTransformedPositions() {
        float[] positions = new float[mYAxis.mEntryCount * 2];
        for (int i = 0; i < positions.length; i += 2) positions[i + 1] = mYAxis.mEntries[i / 2];
        mTrans.pointValuesToPixel(positions);
        return positions;
    }

    @Override
    public void renderAxisLabels(Canvas c) {
        if (!mYAxis.isEnabled() || !mYAxis.isDrawLabelsEnabled()) return;
        setupLabelPaint();
        float[] positions = getTransformedPositions();
        float xOffset = mYAxis.getXOffset();
        // Labels are centred here with half the height of "A". MPAndroidChart divides that height
        // by 2.5 instead, so its labels sit slightly lower relative to each grid line.
        float yOffset = Utils.calcTextHeight(mAxisLabelPaint, "A") / 2f + mYAxis.getYOffset();
        boolean left = mYAxis.getAxisDependency() == YAxis.AxisDependency.LEFT;
        boolean outside = mYAxis.getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART;
        float edge = left ? mViewPortHandler.contentLeft() : mViewPortHandler.contentRight();
        if (left == outside) {
            mAxisLabelPaint.setTextAlign(Paint.Align.RIGHT);
            drawYLabels(c, edge - xOffset, positions, yOffset);
        } else {
            mAxisLabelPaint.setTextAlign(Paint.Align.LEFT);
            drawYLabels(c, edge + xOffset, positions, yOffset);
        }
    }

    protected void drawYLabels(Canvas c, float fixedPosition, float[] positions, float offset) {
        int from = mYAxis.isDrawBottomYLabelEntryEnabled() ? 0 : 1;
        int to = mYAxis.isDrawTopYLabelEntryEnabled() ? mYAxis.mEntryCount : mYAxis.mEntryCount - 1;
        for (int i = from; i < to; i++)
            c.drawText(mYAxis.getFormattedLabel(i), fixedPosition, positions[i * 2 + 1] + offset, mAxisLabelPaint);
    }

    @Override
    public void renderGridLines(Canvas c) {
        if (!mYAxis.isEnabled()) return;
        if (mYAxis.isDrawGridLinesEnabled()) {
            setupGridPaint();
            float[] positions = getTransformedPositions();
            mPath.reset();
            for (int i = 1; i < positions.length; i += 2) {
                if (!mViewPortHandler.isInBoundsY(positions[i])) continue;
                mPath.moveTo(mViewPortHandler.contentLeft(), positions[i]);
                mPath.lineTo(mViewPortHandler.contentRight(), positions[i]);
            }
            c.drawPath(mPath, mGridPaint);
        }
        if (mYAxis.isDrawZeroLineEnabled()) {
            float[] p = {0f, 0f};
            mTrans.pointValuesToPixel(p);
            mGridPaint.setPathEffect(null);
            mGridPaint.setColor(mYAxis.getZeroLineColor());
            mGridPaint.setStrokeWidth(mYAxis.getZeroLineWidth());
            c.drawLine(mViewPortHandler.contentLeft(), p[1], mViewPortHandler.contentRight(), p[1], mGridPaint);
        }
    }

    @Override
    public void renderAxisLine(Canvas c) {
        if (!mYAxis.isEnabled() || !mYAxis.isDrawAxisLineEnabled()) return;
        setupAxisLinePaint();
        float x = mYAxis.getAxisDependency() == YAxis.AxisDependency.LEFT ? mViewPortHandler.contentLeft() : mViewPortHandler.contentRight();
        c.drawLine(x, mViewPortHandler.contentTop(), x, mViewPortHandler.contentBottom(), mAxisLinePaint);
    }

    @Override
    public void renderLimitLines(Canvas c) {
        if (!mYAxis.isEnabled()) return;
        for (LimitLine l : mYAxis.getLimitLines()) {
            if (!l.isEnabled()) continue;
            float[] p = {0f, l.getLimit()};
            mTrans.pointValuesToPixel(p);
            if (!mViewPortHandler.isInBoundsY(p[1])) continue;
            if (!drawLimitLine(c, l, mViewPortHandler.contentLeft(), p[1], mViewPortHandler.contentRight(), p[1])) continue;
            LimitLine.LimitLabelPosition pos = l.getLabelPosition();
            boolean right = pos == LimitLine.LimitLabelPosition.RIGHT_TOP || pos == LimitLine.LimitLabelPosition.RIGHT_BOTTOM;
            boolean top = pos == LimitLine.LimitLabelPosition.LEFT_TOP || pos == LimitLine.LimitLabelPosition.RIGHT_TOP;
            mLimitLinePaint.setTextAlign(right ? Paint.Align.RIGHT : Paint.Align.LEFT);
            float x = right ? mViewPortHandler.contentRight() - l.getXOffset() : mViewPortHandler.contentLeft() + l.getXOffset();
            float y = top ? p[1] - l.getYOffset() - l.getLineWidth()
                    : p[1] + l.getYOffset() + l.getLineWidth() + Utils.calcTextHeight(mLimitLinePaint, l.getLabel());
            c.drawText(l.getLabel(), x, y, mLimitLinePaint);
        }
    }
}
