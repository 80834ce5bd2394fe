/*
 * Shows a percentage as a ring with the number in the middle: a full background circle, a
 * foreground arc running clockwise from twelve o'clock, and the integer percent centered on the
 * view. setProgress stores the value and posts a redraw, so it can be called from a worker thread.
 * A negative value draws nothing.
 */
package cn.dranorex.ldhealth.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.ColorRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import cn.dranorex.ldhealth.R;

public class DeviceUpdateProgressView extends View {

    private static final int DEFAULT_MIN_WIDTH = 400;
    /**
     * Degrees per percent, 3.6; progress 50 sweeps 180 degrees.
     */
    private static final float DEFAULT_PER_ANGLE = (float) (360 / 100.0);
    private float mProgress;
    private Rect mTextBound;
    private Paint mPaint;
    private RectF mArcBound;

    public DeviceUpdateProgressView(Context context) {
        this(context, null);
    }

    public DeviceUpdateProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DeviceUpdateProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mTextBound = new Rect();
        mArcBound = new RectF();
        mProgress = 0;
    }

    private int getColor(@ColorRes int colorId) {
        return getContext().getResources().getColor(colorId);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measure(widthMeasureSpec),
                measure(heightMeasureSpec));
    }

    /**
     * EXACTLY takes the spec size, AT_MOST the smaller of 400 px and the limit, and UNSPECIFIED
     * 400 px.
     */
    private int measure(int origin) {
        int result = DEFAULT_MIN_WIDTH;
        int specMode = MeasureSpec.getMode(origin);
        int specSize = MeasureSpec.getSize(origin);
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            result = Math.min(result, specSize);
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.translate(canvas.getWidth() / 2, canvas.getHeight() / 2);
        if (mProgress >= 0) {
            drawProgress(canvas);
            drawText(canvas);
        }
    }

    private void drawProgress(Canvas canvas) {
        canvas.save();

        float ringWidth = getResources().getDimensionPixelOffset(R.dimen.dp_5);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(ringWidth);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        // Half the shorter side minus the whole ring width keeps the stroke, which is centered on
        // the circle, inside the view; 400 px with a 15 px ring gives radius 185.
        int radius = Math.min(canvas.getWidth(), canvas.getHeight()) / 2 - (int) ringWidth;

        mArcBound.left = -radius;
        mArcBound.top = -radius;
        mArcBound.right = radius;
        mArcBound.bottom = radius;

        mPaint.setColor(getColor(R.color.bg_f5));
        canvas.drawArc(mArcBound, -90, 360, false, mPaint);

        mPaint.setColor(getColor(R.color.colorPrimary));
        canvas.drawArc(mArcBound, -90, mProgress * DEFAULT_PER_ANGLE, false, mPaint);

        canvas.restore();
    }

    private void drawText(Canvas canvas) {
        canvas.save();

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(getColor(R.color.colorPrimary));
        mPaint.setTextSize(getContext().getResources().getDimensionPixelSize(R.dimen.dp_17));
        // The cast truncates, so 99.9 shows as "99%".
        String text = (int) mProgress + "%";
        mPaint.getTextBounds(text, 0, text.length(), mTextBound);

        // Unary minus binds before >>, so x is the negated width halved and floored (45 px gives
        // -23). The baseline y is -(top + bottom) / 2 of the font metrics; top -40 and bottom 10
        // give 15, which centers the glyph box on the origin.
        canvas.drawText(text, -mTextBound.width() >> 1,
                -mPaint.getFontMetrics().top / 2 - mPaint.getFontMetrics().bottom / 2,
                mPaint);

        canvas.restore();
    }

    public void setProgress(float progress) {
        mProgress = progress;
        postInvalidate();
    }
}
