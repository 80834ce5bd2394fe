/*
 * Paints an ECG paper grid, with bold lines at every cell and thin lines at each fifth of a cell.
 * The cell size is the screen width divided into 15 columns, not the view's own width.
 * getECGViewHeight gives a height of six cells, and the vertical lines stop at that height.
 */
package cn.dranorex.ldhealth.view.widget.ecg;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import cn.dranorex.ldhealth.R;

import io.galvafen.utils.util.Systems;
import io.galvafen.utils.util.log.Logger;
import io.galvafen.utils.util.log.LoggerFactory;

/**
 * Description: 心电背景视图
 */

public class ECGBgView extends View {

    private Logger logger = LoggerFactory.getLogger(getClass().getSimpleName());

    //横向绘制线条个数
    private static final float HORIZONTAL_GRID_SIZE = 15F;
    //纵向绘制线条个数
    private static final float VERTICAL_GRID_SIZE = 6F;
    //横纵线间比例
    private static final float THIN_LINE_SCALE = 5F;
    //网格线宽
    private static final float THIN_LINE_WIDTH = 1f;
    //实线线宽
    private static final float BOLD_LINE_WIDTH = 3f;
    //线条颜色
    private static final int LINE_COLOR = R.color.ecg_bg_color;
    private Paint mPaint;

    public ECGBgView(Context context) {
        this(context, null);
    }

    public ECGBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //设置主颜色
        mPaint.setColor(ContextCompat.getColor(getContext(), LINE_COLOR));
        mPaint.setStyle(Paint.Style.FILL);

        //根据屏幕尺寸设置网格间距
        float v = (float) getWinWidth() / HORIZONTAL_GRID_SIZE;

        mPaint.setStrokeWidth(BOLD_LINE_WIDTH);

        //绘制纵向
        for (float i = 0; i < HORIZONTAL_GRID_SIZE; i++) {
            float x = i * v;
            canvas.drawLine(x, 0, x, getECGViewHeight(), mPaint);
        }
        //绘制横向
        for (float i = 0; i < (VERTICAL_GRID_SIZE + 1); i++) {
            float y = i * v;
            canvas.drawLine(0, y, getWinWidth(), y, mPaint);
        }

        mPaint.setStrokeWidth(THIN_LINE_WIDTH);
        //绘制纵向
        for (float i = 0; i < HORIZONTAL_GRID_SIZE * THIN_LINE_SCALE; i++) {
            float x = i * v / THIN_LINE_SCALE;
            // Skips every fifth thin line, because a bold line is already drawn there.
            if (i % THIN_LINE_SCALE == 0) {
                continue;
            }
            canvas.drawLine(x, 0, x, getECGViewHeight(), mPaint);
        }
        //绘制横向
        for (float i = 0; i < VERTICAL_GRID_SIZE * THIN_LINE_SCALE; i++) {
            float y = i * v / THIN_LINE_SCALE;
            if (i % THIN_LINE_SCALE == 0) {
                continue;
            }
            canvas.drawLine(0, y, getWinWidth(), y, mPaint);
        }
    }

    private int getWinWidth() {
        return Systems.getScreenWidth(getContext());
    }

    /**
     * Public so a container can size itself to the grid: screen width / 15 * 6.
     */
    public float getECGViewHeight() {
        return (float) getWinWidth() / HORIZONTAL_GRID_SIZE * VERTICAL_GRID_SIZE;
    }

}
