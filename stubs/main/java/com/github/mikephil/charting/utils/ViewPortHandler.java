// Stand-in for MPAndroidChart 3.0.x (not served here): the content rectangle inside the chart's
// offsets and the touch matrix (scale/translation of the plotted content), kept within its limits.
package com.github.mikephil.charting.utils;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.View;

public class ViewPortHandler {
    protected final Matrix mMatrixTouch = new Matrix();
    protected RectF mContentRect = new RectF();
    protected float mChartWidth = 0f, mChartHeight = 0f;
    private float mOffsetLeft, mOffsetTop, mOffsetRight, mOffsetBottom;
    private float mMinScaleX = 1f, mMaxScaleX = Float.MAX_VALUE, mMinScaleY = 1f, mMaxScaleY = Float.MAX_VALUE;
    private float mScaleX = 1f, mScaleY = 1f, mTransX = 0f, mTransY = 0f;
    private final float[] mValues = new float[9];

    public void setChartDimens(float width, float height) {
        mChartWidth = width;
        mChartHeight = height;
        restrainViewPort(mOffsetLeft, mOffsetTop, mOffsetRight, mOffsetBottom);
    }

    public boolean hasChartDimens() { return mChartWidth > 0 && mChartHeight > 0; }

    public void restrainViewPort(float offsetLeft, float offsetTop, float offsetRight, float offsetBottom) {
        mOffsetLeft = offsetLeft;
        mOffsetTop = offsetTop;
        mOffsetRight = offsetRight;
        mOffsetBottom = offsetBottom;
        mContentRect.set(offsetLeft, offsetTop, mChartWidth - offsetRight, mChartHeight - offsetBottom);
    }

    public float offsetLeft() { return mOffsetLeft; }
    public float offsetRight() { return mOffsetRight; }
    public float offsetTop() { return mOffsetTop; }
    public float offsetBottom() { return mOffsetBottom; }
    public float contentLeft() { return mContentRect.left; }
    public float contentRight() { return mContentRect.right; }
    public float contentTop() { return mContentRect.top; }
    public float contentBottom() { return mContentRect.bottom; }
    public float contentWidth() { return mContentRect.width(); }
    public float contentHeight() { return mContentRect.height(); }
    public RectF getContentRect() { return mContentRect; }
    public float getChartWidth() { return mChartWidth; }
    public float getChartHeight() { return mChartHeight; }
    public Matrix getMatrixTouch() { return mMatrixTouch; }
    public float getTransX() { return mTransX; }
    /** Takes newMatrix as the touch matrix (limited), invalidates the chart if asked, and returns the limited matrix. */
    public Matrix refresh(Matrix newMatrix, View chart, boolean invalidate) {
        // (a matrix set from itself is cleared under the host's legacy graphics)
        if (newMatrix != mMatrixTouch) mMatrixTouch.set(newMatrix);
        limitTransAndScale(mMatrixTouch, mContentRect);
        if (invalidate) chart.invalidate();
        if (newMatrix != mMatrixTouch) newMatrix.set(mMatrixTouch);
        return newMatrix;
    }

    /** Keeps the scale within its limits and the translation such that the content still covers the rectangle. */
    public void limitTransAndScale(Matrix matrix, RectF content) {
        matrix.getValues(mValues);
        mScaleX = Math.max(mMinScaleX, Math.min(mValues[Matrix.MSCALE_X], mMaxScaleX));
        mScaleY = Math.max(mMinScaleY, Math.min(mValues[Matrix.MSCALE_Y], mMaxScaleY));
        float width = Math.max(0f, content.width()), height = Math.max(0f, content.height());
        // The translation is held within the content edges with no drag offset. MPAndroidChart
        // widens this range by its drag offsets, which default to zero.
        mTransX = Math.min(Math.max(mValues[Matrix.MTRANS_X], -width * (mScaleX - 1f)), 0f);
        mTransY = Math.max(Math.min(mValues[Matrix.MTRANS_Y], height * (mScaleY - 1f)), 0f);
        mValues[Matrix.MSCALE_X] = mScaleX;
        mValues[Matrix.MSCALE_Y] = mScaleY;
        mValues[Matrix.MTRANS_X] = mTransX;
        mValues[Matrix.MTRANS_Y] = mTransY;
        matrix.setValues(mValues);
    }

    public void setMinMaxScaleX(float minScaleX, float maxScaleX) {
        mMinScaleX = Math.max(1f, minScaleX);
        mMaxScaleX = (maxScaleX == 0f || Float.isInfinite(maxScaleX) || Float.isNaN(maxScaleX)) ? Float.MAX_VALUE : Math.max(maxScaleX, mMinScaleX);
        limitTransAndScale(mMatrixTouch, mContentRect);
    }

    public void setMinimumScaleX(float xScale) { setMinMaxScaleX(xScale, mMaxScaleX); }
    /**
     * Here a maximum below the current minimum also lowers the minimum to it, though never below
     * 1. Infinity or NaN also mean no limit. MPAndroidChart's setMaximumScaleX sets only the
     * maximum, with 0 meaning no limit.
     */
    public void setMaximumScaleX(float xScale) { setMinMaxScaleX(Math.min(mMinScaleX, xScale), xScale); }
    /** True when all of the data is in view (no zoom in either direction). */
    public boolean isFullyZoomedOut() { return mScaleX <= 1f && mScaleY <= 1f; }
    public boolean isInBoundsX(float x) { return isInBoundsLeft(x) && isInBoundsRight(x); }
    public boolean isInBoundsY(float y) { return y >= mContentRect.top - 1f && y <= mContentRect.bottom + 1f; }
    public boolean isInBounds(float x, float y) { return isInBoundsX(x) && isInBoundsY(y); }
    public boolean isInBoundsLeft(float x) { return x >= mContentRect.left - 1f; }
    public boolean isInBoundsRight(float x) { return x <= mContentRect.right + 1f; }
}
