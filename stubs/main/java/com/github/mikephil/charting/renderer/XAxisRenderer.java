// Stand-in for MPAndroidChart 3.0.x (not served here): draws the x axis line, vertical grid lines,
// labels (for the visible range) and vertical limit lines.
package com.github.mikephil.charting.renderer;

import android.graphics.*;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.utils.*;

public class XAxisRenderer extends AxisRenderer {
    protected XAxis mXAxis;
    private final Path mPath = new Path();

    public XAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
        super(viewPortHandler, trans, xAxis);
        mXAxis = xAxis;
    }

    /** Labels are computed for the x range currently visible in the content. */
    @Override
    public void computeAxis(float min, float max, boolean inverted) {
        if (mViewPortHandler.contentWidth() > 10f) {
            float[] p = {mViewPortHandler.contentLeft(), mViewPortHandler.contentTop(), mViewPortHandler.contentRight(), mViewPortHandler.contentTop()};
            mTrans.pixelsToValue(p);
            min = p[0];
            max = p[2];
        }
        computeAxisValues(min, max);
        computeSize();
    }

    protected void computeSize() {
        setupLabelPaint();
        // The rotated width and height are set equal to the unrotated ones, so this stub ignores
        // the axis's label rotation angle. MPAndroidChart computes the rotated size from that
        // angle.
        mXAxis.mLabelWidth = mXAxis.mLabelRotatedWidth = Utils.calcTextWidth(mAxisLabelPaint, mXAxis.getLongestLabel());
        Paint.FontMetrics fm = mAxisLabelPaint.getFontMetrics();
        mXAxis.mLabelHeight = mXAxis.mLabelRotatedHeight = (int) Math.ceil(fm.descent - fm.ascent);
    }

    /** Pixel x positions of the label values (centred ones when labels are centred). */
    private float[] labelPositions(boolean centered) {
        float[] positions = new float[mXAxis.mEntryCount * 2];
        for (int i = 0; i < positions.length; i += 2)
            positions[i] = centered ? mXAxis.mCenteredEntries[i / 2] : mXAxis.mEntries[i / 2];
        mTrans.pointValuesToPixel(positions);
        return positions;
    }

    @Override
    public void renderAxisLabels(Canvas c) {
        if (!mXAxis.isEnabled() || !mXAxis.isDrawLabelsEnabled()) return;
        setupLabelPaint();
        // Only TOP draws above the content. Every other position, including BOTH_SIDED and the
        // INSIDE variants, draws below it here, whereas MPAndroidChart draws those inside the
        // content or on both sides.
        if (mXAxis.getPosition() == XAxis.XAxisPosition.TOP)
            drawLabels(c, mViewPortHandler.contentTop() - mXAxis.getYOffset(), new MPPointF(0.5f, 1f));
        else
            drawLabels(c, mViewPortHandler.contentBottom() + mXAxis.getYOffset(), new MPPointF(0.5f, 0f));
    }

    protected void drawLabels(Canvas c, float pos, MPPointF anchor) {
        float[] positions = labelPositions(mXAxis.isCenterAxisLabelsEnabled());
        for (int i = 0; i < positions.length; i += 2) {
            float x = positions[i];
            if (!mViewPortHandler.isInBoundsX(x)) continue;
            String label = mXAxis.getValueFormatter().getFormattedValue(mXAxis.mEntries[i / 2], mXAxis);
            if (mXAxis.isAvoidFirstLastClippingEnabled() && (i == 0 || i == positions.length - 2)) {
                float half = Utils.calcTextWidth(mAxisLabelPaint, label) / 2f;
                x = Math.max(half, Math.min(mViewPortHandler.getChartWidth() - half, x));
            }
            // This stub always draws labels at 0 degrees. MPAndroidChart passes the axis's label
            // rotation angle here.
            drawLabel(c, label, x, pos, anchor, 0f);
        }
    }

    protected void drawLabel(Canvas c, String formattedLabel, float x, float y, MPPointF anchor, float angleDegrees) {
        Utils.drawXAxisValue(c, formattedLabel, x, y, mAxisLabelPaint, anchor, angleDegrees);
    }

    @Override
    public void renderGridLines(Canvas c) {
        if (!mXAxis.isEnabled() || !mXAxis.isDrawGridLinesEnabled()) return;
        setupGridPaint();
        float[] positions = labelPositions(false);
        mPath.reset();
        for (int i = 0; i < positions.length; i += 2) {
            if (!mViewPortHandler.isInBoundsX(positions[i])) continue;
            mPath.moveTo(positions[i], mViewPortHandler.contentBottom());
            mPath.lineTo(positions[i], mViewPortHandler.contentTop());
        }
        c.drawPath(mPath, mGridPaint);
    }

    @Override
    public void renderAxisLine(Canvas c) {
        if (!mXAxis.isEnabled() || !mXAxis.isDrawAxisLineEnabled()) return;
        setupAxisLinePaint();
        float y = mXAxis.getPosition() == XAxis.XAxisPosition.TOP ? mViewPortHandler.contentTop() : mViewPortHandler.contentBottom();
        c.drawLine(mViewPortHandler.contentLeft(), y, mViewPortHandler.contentRight(), y, mAxisLinePaint);
    }

    @Override
    public void renderLimitLines(Canvas c) {
        if (!mXAxis.isEnabled()) return;
        for (LimitLine l : mXAxis.getLimitLines()) {
            if (!l.isEnabled()) continue;
            float[] p = {l.getLimit(), 0f};
            mTrans.pointValuesToPixel(p);
            if (!mViewPortHandler.isInBoundsX(p[0])) continue;
            if (!drawLimitLine(c, l, p[0], mViewPortHandler.contentTop(), p[0], mViewPortHandler.contentBottom())) continue;
            LimitLine.LimitLabelPosition pos = l.getLabelPosition();
            boolean right = pos == LimitLine.LimitLabelPosition.RIGHT_TOP || pos == LimitLine.LimitLabelPosition.RIGHT_BOTTOM;
            boolean top = pos == LimitLine.LimitLabelPosition.LEFT_TOP || pos == LimitLine.LimitLabelPosition.RIGHT_TOP;
            mLimitLinePaint.setTextAlign(right ? Paint.Align.LEFT : Paint.Align.RIGHT);
            float x = right ? p[0] + l.getXOffset() + l.getLineWidth() : p[0] - l.getXOffset() - l.getLineWidth();
            float y = top ? mViewPortHandler.contentTop() + l.getYOffset() + Utils.calcTextHeight(mLimitLinePaint, l.getLabel())
                    : mViewPortHandler.contentBottom() - l.getYOffset();
            c.drawText(l.getLabel(), x, y, mLimitLinePaint);
        }
    }
}
