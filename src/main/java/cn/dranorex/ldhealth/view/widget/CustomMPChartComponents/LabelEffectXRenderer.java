package cn.dranorex.ldhealth.view.widget.CustomMPChartComponents;

import android.graphics.Canvas;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * X axis whose labels fade out as they scroll towards the content's left or right edge: a label
 * is fully opaque while it lies wholly inside and transparent once its centre reaches the edge.
 */
public class LabelEffectXRenderer extends XAxisRenderer {

    public LabelEffectXRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
        super(viewPortHandler, xAxis, trans);
    }

    @Override
    protected void drawLabel(Canvas c, String formattedLabel, float x, float y, MPPointF anchor, float angleDegrees) {
        float half = Utils.calcTextWidth(mAxisLabelPaint, formattedLabel) / 2f;
        float inside = Math.min(x - mViewPortHandler.contentLeft(), mViewPortHandler.contentRight() - x);
        float fraction = half <= 0f ? 1f : Math.max(0f, Math.min(1f, inside / half));
        int alpha = mAxisLabelPaint.getAlpha();
        mAxisLabelPaint.setAlpha((int) (alpha * fraction));
        super.drawLabel(c, formattedLabel, x, y, anchor, angleDegrees);
        mAxisLabelPaint.setAlpha(alpha);
    }
}
