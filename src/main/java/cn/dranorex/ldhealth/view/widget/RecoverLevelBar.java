/*
 * Draws a horizontal recovery-level scale: a gradient-filled bar with eight numbered ticks above
 * it, where the tick matching the current level carries a filled teardrop marker with its number
 * in white. onDraw moves the origin to the bar's top-left corner. drawBar then fills the bar
 * downward from that line, and drawLine draws ticks and labels upward from it. The marker path is
 * built once in init. The gradient is cached and rebuilt only when the drawable width changes.
 * setCurLevel stores the level and requests a redraw.
 */
package cn.dranorex.ldhealth.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import cn.dranorex.ldhealth.R;

public class RecoverLevelBar extends View {
    /**
     * 每一段的最高恢复能力
     */
    private final static int DEFAULT_MAX_LEVEL = 8;
    private Paint mPaint;
    private RectF mBarBound;
    private float mLineHeight;
    private int   mMaxLevel;

    private   Path      mHighlightTag;
    private   Rect      mTextBound;
    private   int[]     mColors;
    private   int       mCurLevel;
    private   LinearGradient mLienarGradient;
    private   int       mGradientWidth;

    public RecoverLevelBar(Context context) {
        this(context, null);
    }

    public RecoverLevelBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecoverLevelBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint = new Paint();
        mBarBound = new RectF();
        mTextBound = new Rect();
        // Tick length, scaled to pixels by dp2Px; at 480 dpi, 8dp becomes 24px.
        mLineHeight = dp2Px(8);
        mMaxLevel = DEFAULT_MAX_LEVEL;
        // Levels are numbered from 1, so 1 highlights the first tick; a value outside 1..mMaxLevel
        // matches no tick and no marker is drawn.
        mCurLevel = 1 ;
        // Must hold exactly seven colors, one per gradient stop in drawBar, because LinearGradient
        // rejects color and position arrays of different lengths.
        mColors = getContext().getResources().getIntArray(R.array.recover_bar_color);
        initHighlightLevel();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = canvas.getWidth() - getPaddingLeft() - getPaddingRight();
        int h = canvas.getHeight() - getPaddingTop() - getPaddingBottom();
        // The bar's top edge sits half the content height below the top padding, but never more
        // than 92dp below it, which leaves room above for the labels and marker.
        canvas.translate(getPaddingLeft(),
                Math.min(dp2Px(92), h/2) + getPaddingTop());
        drawBar(canvas, w);
        drawLine(canvas, w);
    }

    // Teardrop-shaped marker shown above the current level
    private void initHighlightLevel() {
        mHighlightTag = new Path();
        RectF oval = new RectF();
        float r = dp2Px(10);
        oval.left = 0;
        oval.top = 0;
        oval.right = r * 2;
        oval.bottom = 2 * r;
        // The path starts at the tip, 30dp down and centered under a 20dp circle. arcTo adds a
        // line to the circle's 35° point and sweeps 255° counterclockwise over the top to its 140°
        // point. Filling closes the shape back to the tip.
        mHighlightTag.moveTo(r,dp2Px(30));
        mHighlightTag.arcTo(oval, 35F, -255F, false);

    }

    private void drawBar(Canvas canvas, int w) {
        canvas.save();
        mPaint.reset();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAlpha(90);
        mPaint.setColor(Color.parseColor("#e64ac002"));
        float h = dp2Px(36);
        mBarBound.left = 0;
        mBarBound.right = w;
        mBarBound.top = 0;
        mBarBound.bottom = h;
        // Recreating the shader only when the width changes avoids allocating a gradient every
        // frame while still following resizes.
        if(mLienarGradient == null || mGradientWidth != w){
            mGradientWidth = w;
            mLienarGradient = new LinearGradient(mBarBound.left, mBarBound.bottom/2,mBarBound.right, mBarBound.bottom/2, mColors,new float[]{0 ,0.18f,0.28f,0.29f,0.31f,0.65f,1f}, Shader.TileMode.CLAMP);
        }
        mPaint.setShader(mLienarGradient);
        canvas.drawRect(mBarBound, mPaint);
        canvas.restore();
    }

    private void drawLine(Canvas canvas, int w) {
        canvas.save();
        mPaint.reset();
        mPaint.setAntiAlias(true);

        // The translations below are applied outside the per-tick save, so they accumulate: tick i
        // ends up at w/16 + i*w/8, the center of segment i of eight. With w = 800 the ticks fall
        // at 50, 150, ..., 750.
        for (int i = 0; i < mMaxLevel; i++) {
            // The first tick sits half a segment in, the rest one segment apart
            if(i == 0){
                canvas.translate(w/16,0);
            }else {
                canvas.translate(w / 8, 0);
            }
            canvas.save();
            mPaint.setStrokeWidth(2);
            mPaint.setColor(Color.parseColor("#dcdcdc"));
            canvas.drawLine(0,0,0,-mLineHeight,mPaint);
            String text = (i+1) + "";
            mPaint.setTextSize(getContext().getResources().getDimensionPixelOffset(R.dimen.font_13));
            mPaint.getTextBounds(text, 0, text.length(), mTextBound);
            if(i+1 != mCurLevel) {
                mPaint.setColor(getContext().getResources().getColor(R.color.font_0a));
                // Gray labels are centered on their tick and lifted 4dp above it; the first label
                // is nudged 3dp further left.
                canvas.drawText(text, -mTextBound.width()/2 + (i==0 ? -dp2Px(3) :0), -dp2Px(4) + mPaint.getFontMetrics().top,mPaint);
            }else{
                canvas.save();
                // Shifting by -10dp and -48dp puts the path's tip on the tick, 18dp above the bar,
                // with the marker's circle centered over it.
                canvas.translate(-dp2Px(10),-dp2Px(48));
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(Color.parseColor("#4ac002"));
                canvas.drawPath(mHighlightTag, mPaint);
                canvas.restore();
                mPaint.setColor(getContext().getResources().getColor(R.color.white));
                // The white number is raised 16dp so it sits inside the marker's circle rather
                // than just above the tick.
                canvas.drawText(text, -mTextBound.width()/2 + (i==0 ? -dp2Px(3) :0), -dp2Px(16) + mPaint.getFontMetrics().top, mPaint);
            }
           canvas.restore();
        }
        canvas.restore();
    }

    public void setCurLevel(int curLevel){
        this.mCurLevel = curLevel;
        // postInvalidate queues the redraw, so this can be called from a non-UI thread.
        postInvalidate();
    }

    private float dp2Px(int dp) {
       DisplayMetrics d = getContext().getResources().getDisplayMetrics();

        // Scales by densityDpi relative to the 160 dpi baseline.
        return dp * (d.densityDpi/160f);
    }
}
