/*
 * Only the fill step of the base line renderer is replaced. Each filled path gets its own vertical
 * gradient shader, sized from that path's bounds, and everything else is still drawn by
 * LineChartRenderer.
 */
package cn.dranorex.ldhealth.view.widget.CustomMPChartComponents;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.renderer.LineChartRenderer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Line renderer whose filled areas fade: the fill colour at its alpha along the top of the area,
 * going to fully transparent at the bottom.
 */
public class FillEffectChartRenderer extends LineChartRenderer {

    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBounds = new RectF();

    public FillEffectChartRenderer(LineDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
        mFillPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void drawFilledPath(Canvas c, Path filledPath, int fillColor, int fillAlpha) {
        filledPath.computeBounds(mBounds, true);
        // The mask drops fillColor's own alpha, and fillAlpha takes the top byte. For example,
        // 0xFF3366CC with fillAlpha 0x80 gives 0x803366CC. The bottom stop keeps the same RGB at
        // alpha 0, so the fade never darkens towards black.
        int top = (fillAlpha << 24) | (fillColor & 0xffffff);
        // A new gradient is built per call because each path has its own top and bottom. x is
        // fixed, so the colour varies only vertically, and CLAMP holds the end colours outside the
        // bounds.
        mFillPaint.setShader(new LinearGradient(0f, mBounds.top, 0f, mBounds.bottom, top, fillColor & 0xffffff, Shader.TileMode.CLAMP));
        c.drawPath(filledPath, mFillPaint);
    }
}
