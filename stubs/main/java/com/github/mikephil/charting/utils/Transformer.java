// Stand-in for MPAndroidChart 3.0.x (not served here): maps values to pixels through
// value->content scaling, the viewport's touch matrix, and the content offset (and back).
package com.github.mikephil.charting.utils;

import android.graphics.*;

public class Transformer {
    protected Matrix mMatrixValueToPx = new Matrix();
    protected Matrix mMatrixOffset = new Matrix();
    protected ViewPortHandler mViewPortHandler;
    private final Matrix mFull = new Matrix(), mInverse = new Matrix();
    public Transformer(ViewPortHandler viewPortHandler) { mViewPortHandler = viewPortHandler; }
    /** Value (xChartMin, yChartMin) lands at the content's bottom-left; deltaX/deltaY fill its width/height. */
    public void prepareMatrixValuePx(float xChartMin, float deltaX, float deltaY, float yChartMin) {
        float scaleX = mViewPortHandler.contentWidth() / (deltaX > 0f ? deltaX : 1f);
        float scaleY = mViewPortHandler.contentHeight() / (deltaY > 0f ? deltaY : 1f);
        mMatrixValueToPx.reset();
        mMatrixValueToPx.postTranslate(-xChartMin, -yChartMin);
        mMatrixValueToPx.postScale(scaleX, -scaleY);
    }

    public void prepareMatrixOffset(boolean inverted) {
        mMatrixOffset.reset();
        mMatrixOffset.postTranslate(mViewPortHandler.offsetLeft(), mViewPortHandler.getChartHeight() - mViewPortHandler.offsetBottom());
    }

    private Matrix full() {
        mFull.set(mMatrixValueToPx);
        mFull.postConcat(mViewPortHandler.getMatrixTouch());
        mFull.postConcat(mMatrixOffset);
        return mFull;
    }

    /** Transforms the (x, y) value pairs in pts to pixels, in place. */
    public void pointValuesToPixel(float[] pts) { full().mapPoints(pts); }
    public void pathValueToPixel(Path path) { path.transform(full()); }
    public void rectValueToPixel(RectF rect) { full().mapRect(rect); }
    /** Transforms the (x, y) pixel pairs in pixels to values, in place. */
    public void pixelsToValue(float[] pixels) {
        if (full().invert(mInverse)) mInverse.mapPoints(pixels);
    }
}
