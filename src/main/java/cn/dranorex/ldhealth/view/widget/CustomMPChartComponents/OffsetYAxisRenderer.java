package cn.dranorex.ldhealth.view.widget.CustomMPChartComponents;

import android.graphics.Canvas;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.renderer.YAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Y axis labels centred on their values, except that labels which would stick out above the
 * content's top or below its bottom are offset back inside it. For example, on a 0 to 220 axis the
 * "0" label sits just above the x axis line instead of straddling it.
 */
public class OffsetYAxisRenderer extends YAxisRenderer {

    public OffsetYAxisRenderer(ViewPortHandler viewPortHandler, YAxis yAxis, Transformer trans) {
        super(viewPortHandler, yAxis, trans);
    }

    @Override
    protected void drawYLabels(Canvas c, float fixedPosition, float[] positions, float offset) {
        float textHeight = Utils.calcTextHeight(mAxisLabelPaint, "A");
        int from = mYAxis.isDrawBottomYLabelEntryEnabled() ? 0 : 1;
        int to = mYAxis.isDrawTopYLabelEntryEnabled() ? mYAxis.mEntryCount : mYAxis.mEntryCount - 1;
        for (int i = from; i < to; i++) {
            // Baseline kept between one text height below the content top and the content bottom.
            float baseline = Math.max(mViewPortHandler.contentTop() + textHeight,
                    Math.min(mViewPortHandler.contentBottom(), positions[i * 2 + 1] + offset));
            c.drawText(mYAxis.getFormattedLabel(i), fixedPosition, baseline, mAxisLabelPaint);
        }
    }
}
