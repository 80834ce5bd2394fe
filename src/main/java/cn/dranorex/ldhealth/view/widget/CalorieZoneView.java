/*
 * Paints one translucent rectangle, whose pixel bounds a caller supplies through setDrawRect, over
 * the view. Until setDrawRect is called the rectangle is empty, so nothing shows.
 */
package cn.dranorex.ldhealth.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import cn.dranorex.ldhealth.R;

public class CalorieZoneView extends View {

    private Paint mPaint;

    private RectF mDrawRect = new RectF();

    public CalorieZoneView(Context context) {
        this(context, null);
    }

    public CalorieZoneView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalorieZoneView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(getContext().getResources().getColor(R.color.red));
        // setAlpha comes after setColor because setColor replaces the alpha too; 30 of 255 keeps
        // the fill faint.
        mPaint.setAlpha(30);
    }

    public void setDrawRect(float left, float top, float right, float bottom) {
        mDrawRect.left = left;
        mDrawRect.top = top;
        mDrawRect.right = right;
        mDrawRect.bottom = bottom;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(mDrawRect, mPaint);
    }
}
