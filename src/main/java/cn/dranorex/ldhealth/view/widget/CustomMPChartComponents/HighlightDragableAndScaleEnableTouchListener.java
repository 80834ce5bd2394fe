package cn.dranorex.ldhealth.view.widget.CustomMPChartComponents;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.listener.BarLineChartTouchListener;

/**
 * Chart touch listener that keeps highlight dragging working while dragging and scaling are off
 * (the view models' highlight mode): moving one finger past the drag trigger distance highlights
 * the value under it whenever that changes, and the gesture start and end are still reported.
 * Otherwise everything (taps, drags, scaling) is left to the base listener.
 */
public class HighlightDragableAndScaleEnableTouchListener extends BarLineChartTouchListener {

    private float mDownX, mDownY;
    private boolean mHighlightDragging;

    public HighlightDragableAndScaleEnableTouchListener(BarLineChartBase<?> chart, Matrix touchMatrix, float dragTriggerDistance) {
        super(chart, touchMatrix, dragTriggerDistance);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean handled = super.onTouch(v, event);
        // The base listener stops after tap detection exactly in this mode.
        if (!mChart.isHighlightPerDragEnabled() || mChart.isDragEnabled()
                || mChart.isScaleXEnabled() || mChart.isScaleYEnabled())
            return handled;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                mHighlightDragging = false;
                startAction(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 1
                        && (mHighlightDragging || distance(event.getX(), mDownX, event.getY(), mDownY) > mDragTriggerDist)) {
                    mHighlightDragging = true;
                    mLastGesture = ChartGesture.DRAG;
                    mChart.disableScroll();
                    performHighlightDrag(event);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mHighlightDragging = false;
                mChart.enableScroll();
                endAction(event);
                break;
        }
        return true;
    }
}
