package cn.dranorex.ldhealth.view.widget.CustomMPChartComponents;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * X axis for date labels such as "MM-dd HH:mm": the date and the time are drawn on two lines, blank
 * labels (x values without a date) are skipped, and each line is kept within the chart's width.
 */
public class DateFormatXAxisRenderer extends XAxisRenderer {

    public DateFormatXAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
        super(viewPortHandler, xAxis, trans);
    }

    @Override
    protected void drawLabel(Canvas c, String formattedLabel, float x, float y, MPPointF anchor, float angleDegrees) {
        if (formattedLabel == null || formattedLabel.trim().isEmpty()) return;
        String[] lines = formattedLabel.trim().split(" ", 2);
        Paint.FontMetrics fm = mAxisLabelPaint.getFontMetrics();
        float lineHeight = fm.descent - fm.ascent;
        for (int i = 0; i < lines.length; i++) {
            float half = Utils.calcTextWidth(mAxisLabelPaint, lines[i]) / 2f;
            float lineX = Math.max(half, Math.min(mViewPortHandler.getChartWidth() - half, x));
            Utils.drawXAxisValue(c, lines[i], lineX, y + i * lineHeight, mAxisLabelPaint, anchor, angleDegrees);
        }
    }
}
