/*
 * Shows a heart-rate value as a circular gauge: a grey full ring, a colored arc from twelve
 * o'clock proportional to the value, a heart icon above center, and the number with a "次/分" unit
 * below. onMeasure falls back to 400px per side when unconstrained. onDraw moves the origin to the
 * view center, then drawRing and drawContent both draw around it with one shared Paint, each
 * setting style and color before use. update stores the value and requests a redraw.
 */
package cn.dranorex.ldhealth.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import cn.dranorex.ldhealth.R;

public class RelativeHRRingView extends View {

    private static final int DEFAULT_MIN_WIDTH = 400;
    /**
     * The value that fills the whole ring; larger values are drawn as a full circle.
     */
    private static final float DEFAULT_MAX_RING = 220F;
    private static final float DEFAULT_MAX_ANGLE = 360F;
    private int       mHrValue;
    private Paint     mPaint;
    private Rect      mTextBound;
    private RectF     mArcBound;
    private Drawable  mHrIcon;
    private Rect      mDrawableBound;
    /**
     * Gap between the number and its unit, split half on each side of the center line.
     */
    private int       mInset;

    public RelativeHRRingView(Context context) {
        this(context, null);
    }

    public RelativeHRRingView(Context context,@Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RelativeHRRingView(Context context,@Nullable AttributeSet attrs,int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mTextBound = new Rect();
        mArcBound = new RectF();
        mDrawableBound = new Rect();
        mDrawableBound.left = 0;
        mDrawableBound.top = 0;
        mDrawableBound.right = getContext().getResources().getDimensionPixelOffset(R.dimen.dp_25);
        mDrawableBound.bottom = getContext().getResources().getDimensionPixelOffset(R.dimen.dp_23);
        mInset = getContext().getResources().getDimensionPixelOffset(R.dimen.dp_4);
        mHrIcon = getContext().getResources().getDrawable(R.drawable.ic_heart_lg);
        mHrValue = 0;
    }

    private int getColor(@ColorRes int colorId){
        return getContext().getResources().getColor(colorId);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = measure(widthMeasureSpec);
        int h = measure(heightMeasureSpec);
        setMeasuredDimension(w,h);
    }

    /**
     * EXACTLY takes the given size, AT_MOST caps 400px at the limit (a 300px limit gives 300), and
     * UNSPECIFIED keeps 400.
     */
    private int measure(int origin){
        int result = DEFAULT_MIN_WIDTH;
        int specMode = MeasureSpec.getMode(origin);
        int specSize = MeasureSpec.getSize(origin);

        if(specMode == MeasureSpec.EXACTLY){
            result = specSize;
        }else if (specMode == MeasureSpec.AT_MOST){
            result = Math.min(result, specSize);
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.translate(canvas.getWidth()/2,canvas.getHeight()/2);
        drawRing(canvas);
        drawContent(canvas);
    }

    private void drawRing(Canvas canvas){
        canvas.save();
        float strokeWidth = getResources().getDimensionPixelOffset(R.dimen.dp_4);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(strokeWidth);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        // The radius is reduced by a whole stroke width so the stroke, which is centered on the
        // path, stays inside the view.
        int r = Math.min(canvas.getWidth(), canvas.getHeight())/2 - (int) strokeWidth;
        mArcBound.left = -r;
        mArcBound.top = -r;
        mArcBound.right = r;
        mArcBound.bottom = r;
        mPaint.setColor(getColor(R.color.bg_f5));
        canvas.drawArc(mArcBound, -90F, DEFAULT_MAX_ANGLE, false, mPaint);
        // A value of zero or below draws only the background ring.
        if(mHrValue > 0) {
            mPaint.setColor(getColor(R.color.colorPrimary));
            float angree;
            // Fraction of the ring to fill: 110 gives 0.5, a 180° arc clockwise from the top;
            // anything over 220 is clamped to 1.
            if(mHrValue <= DEFAULT_MAX_RING){
                angree = mHrValue / DEFAULT_MAX_RING;
            }else{
                angree = 1;
            }
            canvas.drawArc(mArcBound, -90F, angree * DEFAULT_MAX_ANGLE, false, mPaint);
        }
        canvas.restore();
    }

    private void drawContent(Canvas canvas){
        canvas.save();
        // Positions the icon so it is horizontally centered, with its top a quarter of the height
        // above the center.
        canvas.translate(-mDrawableBound.width()/2, -canvas.getHeight()/4);
        mHrIcon.setBounds(mDrawableBound);
        mHrIcon.draw(canvas);
        // Undoes the horizontal shift and moves down two fifths of the height, leaving the origin
        // at center x and 0.15 of the height below center; the number and unit meet at this point.
        canvas.translate(mDrawableBound.width()/2, canvas.getHeight()*2/5);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(getColor(R.color.font_0a));
        mPaint.setTextSize(getContext().getResources().getDimensionPixelSize(R.dimen.dp_21));
        String text = mHrValue+"";
        mPaint.getTextBounds(text,0,text.length(), mTextBound);
        // The number's right edge stops half the inset left of center. A y of minus the average of
        // the font's top and bottom centers its line box on the origin.
        canvas.drawText(text, -mTextBound.width() - (mInset >>1), -mPaint.getFontMetrics().top/2 - mPaint.getFontMetrics().bottom/2,mPaint);
        mPaint.setTextSize(getContext().getResources().getDimensionPixelSize(R.dimen.dp_10));
        // Read here because the next getTextBounds call overwrites mTextBound with the unit's
        // bounds.
        float baseLine = mTextBound.height();
        text = "次/分";
        mPaint.getTextBounds(text, 0, text.length(), mTextBound);
        // The smaller unit text starts half the inset right of center and is lowered by a quarter
        // of the number's height.
        canvas.drawText(text, mInset >> 1, baseLine/4 - mPaint.getFontMetrics().top/2 - mPaint.getFontMetrics().bottom/2, mPaint);

        canvas.restore();
    }

    public void update(int hr){
        mHrValue = hr;
        // postInvalidate allows calls from non-UI threads.
        postInvalidate();
    }
}
