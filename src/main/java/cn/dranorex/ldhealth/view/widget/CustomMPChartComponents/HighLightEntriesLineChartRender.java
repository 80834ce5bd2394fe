/*
 * For each non-null highlight, every data set is searched for an entry at exactly the highlighted
 * x. Its y is scaled by the animation phase and mapped to pixels with that set's axis transformer.
 * If the point lies in the content area, a white disc is drawn with a smaller disc in the set's
 * colour on top.
 */
package cn.dranorex.ldhealth.view.widget.CustomMPChartComponents;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.renderer.LineChartRenderer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Line renderer that, besides the usual highlight lines, marks the entry at the highlighted x in
 * every data set with a dot in that set's colour, since all sets share their x values.
 */
public class HighLightEntriesLineChartRender extends LineChartRenderer {

    private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public HighLightEntriesLineChartRender(LineDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
        mDotPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        // The base highlight lines are drawn first so the dots sit above them.
        super.drawHighlighted(c, indices);
        LineData data = mChart.getLineData();
        if (data == null) return;
        // This is 3dp in pixels. The white disc is 1.5 times this, leaving a 1.5dp white ring
        // around the coloured dot.
        float radius = Utils.convertDpToPixel(3f);
        for (Highlight high : indices) {
            if (high == null) continue;
            for (int i = 0; i < data.getDataSetCount(); i++) {
                ILineDataSet set = data.getDataSetByIndex(i);
                Entry e = set.getEntryForXValue(high.getX(), Float.NaN);
                // The lookup returns the nearest entry, so a set without a value at this exact x
                // is skipped instead of getting a dot at a neighbouring point.
                if (e == null || e.getX() != high.getX()) continue;
                float[] p = {e.getX(), e.getY() * mAnimator.getPhaseY()};
                mChart.getTransformer(set.getAxisDependency()).pointValuesToPixel(p);
                // Skips points that are scrolled or zoomed out of the viewport.
                if (!mViewPortHandler.isInBounds(p[0], p[1])) continue;
                mDotPaint.setColor(Color.WHITE);
                c.drawCircle(p[0], p[1], radius * 1.5f, mDotPaint);
                mDotPaint.setColor(set.getColor());
                c.drawCircle(p[0], p[1], radius, mDotPaint);
            }
        }
    }
}
