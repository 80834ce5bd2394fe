/*
 * Draws progress with one reused Paint and RectF, changing the paint's style, colour and size
 * between the ring and the text on every draw. Each setter stores its value, clamping or
 * converting it first where needed, and calls invalidate, so the next onDraw shows the change.
 * onMeasure takes the full width spec size and copies it to the height unless the height spec is
 * EXACTLY.
 */
package cn.dranorex.ldhealth.view.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round progress ring: a grey track, an arc of mNumber percent from the top, clockwise, and the
 * percentage in the middle. Square unless the height is fixed.
 */
public class MyProgressView extends View {
    /**
     * 百分比, 0..100
     */
    private int mNumber = 0;
    /**
     * Holds a resolved colour int for the arc and the text, not a resource id.
     */
    private int mNumberColor = Color.BLACK;
    /**
     * 字体大小, px
     */
    private int mNumberSize = 40;
    /**
     * 画笔宽度, px
     */
    private int mStrokeWidth = 10;

    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF mRect = new RectF();

    public MyProgressView(Context context) {
        super(context);
    }

    public MyProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setmNumber(int number) {
        // Clamps the value to the range 0 to 100: for example, 130 becomes 100 and -5 becomes 0.
        mNumber = Math.max(0, Math.min(100, number));
        invalidate();
    }

    /**
     * Takes a colour resource id, as its caller passes (R.color.black_666666).
     */
    public void setmNumberColor(@ColorRes int numberColor) {
        // Resolves a resource id to a colour. A raw ARGB value passed here would be looked up as a
        // resource id.
        mNumberColor = ContextCompat.getColor(getContext(), numberColor);
        invalidate();
    }

    public void setmNumberSize(int numberSize) {
        mNumberSize = numberSize;
        invalidate();
    }

    public void setmStrokeWidth(int strokeWidth) {
        mStrokeWidth = strokeWidth;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width size is used whatever its mode, so wrap_content fills all the width the parent
        // offers.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : width;
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The radius is inset by half the stroke so the stroke stays inside the view. For example,
        // a 200 by 200 view with a stroke of 10 gives cx = 100 and a radius of 95.
        float radius = Math.min(cx, cy) - mStrokeWidth / 2f;
        // The radius is zero or less when the view is no larger than the stroke; then nothing is
        // drawn, not even the text.
        if (radius <= 0) {
            return;
        }
        mRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mStrokeWidth);
        mPaint.setColor(Color.LTGRAY);
        // The full grey track is drawn first so that the coloured arc lies on top of it.
        canvas.drawArc(mRect, 0, 360, false, mPaint);
        mPaint.setColor(mNumberColor);
        // A start of -90 degrees is twelve o'clock, and the sweep is 3.6 degrees per percent: 25
        // gives 90 degrees, a quarter turn clockwise.
        canvas.drawArc(mRect, -90, mNumber * 3.6f, false, mPaint);

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextSize(mNumberSize);
        mPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // Moves the baseline so the glyphs are centred vertically. With an ascent of -30 and a
        // descent of 8, the baseline sits at cy + 11.
        canvas.drawText(mNumber + "%", cx, cy - (fm.ascent + fm.descent) / 2f, mPaint);
    }
}
