/*
 * Vertical scale picker: list entries are laid out one unit apart on tick marks and dragged or
 * flung past a fixed marker at mid-height. The entry under the marker is reported to an onSelect
 * callback. mPointY is the only scroll state, and index i is drawn at h / 2 - (mDefaultValue - i)
 * * mUnit + mPointY, so mPointY 0 centres index mDefaultValue. Dragging changes mPointY directly.
 * On release, an optional fling runs through the OverScroller and computeScroll, and startAnim
 * then animates mPointY with ScrolleAnim to a whole unit inside the list. showValue has to supply
 * the list before drawing, since onDraw reads entries by index.
 */
package cn.dranorex.ldhealth.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.OverScroller;

import cn.dranorex.ldhealth.R;

import java.util.ArrayList;
import java.util.List;

public class HeightSelectorView extends View {
    private int textColor;
    private int textSelectColor;
    private float mTextSize;
    /**
     * Scroll offset in pixels. Once a snap settles, it lies between (mDefaultValue - mMaxValue) *
     * mUnit and (mDefaultValue - mMinValue) * mUnit.
     */
    private float mPointY;
    private float mPointYoff;
    private float mLastY;
    private float mUnit;
    private int mMaxValue;
    private int mMinValue;
    /**
     * Index shown at the marker when mPointY is 0; the scroll range is measured from it.
     */
    private int mDefaultValue;
    private Paint mPaint;
    /*用于背景长短线*/
    private int mUnitLongLine;
    private boolean isCanvasLine;
    private VelocityTracker velocityTracker;
    private OverScroller scroller;
    private List<String> listValue;
    private onSelect mOnSelect;
    private int minvelocity;
    private ScrolleAnim mScrolleAnim;

    public HeightSelectorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTextSize = 0;
        mPointYoff = 0;
        mPointY = 0;
        mUnit = dp2Px(10);
        mMaxValue = 200;
        mMinValue = 0;
        mDefaultValue = (mMaxValue + mMinValue) / 2;
        mUnitLongLine = 5;
        isCanvasLine = true;
        listValue = new ArrayList<>();
        mOnSelect = null;
        scroller = new OverScroller(context);
        minvelocity = ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity();
        init(attrs);
    }

    public HeightSelectorView(Context context) {
        this(context, null);
    }

    public HeightSelectorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(AttributeSet attrs) {
        // Each attribute overrides the matching constructor default and falls back to the value
        // given here when it is absent.
        final TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.SelectView);
        if (typedArray != null) {
            isCanvasLine = typedArray.getBoolean(R.styleable.SelectView_svCanvasLine, true);
            mTextSize = typedArray.getDimension(R.styleable.SelectView_svTextSize, getContext().getResources().getDimensionPixelOffset(R.dimen.font_13));
            textColor = typedArray.getColor(R.styleable.SelectView_svTextColor, getColor(R.color.font_d2));
            mUnit = typedArray.getDimension(R.styleable.SelectView_svUnitSpace, dp2Px(10));
            mUnitLongLine = typedArray.getInteger(R.styleable.SelectView_svUnitLongLine, 5);
            textSelectColor = typedArray.getColor(R.styleable.SelectView_svTextSelectColor, getColor(R.color.colorPrimary));
            typedArray.recycle();
        }
        initPaint();
    }

    private void initPaint() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(dp2Px(1));
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // Sizes are taken inside the padding, and the translate puts the padded area at 0,0. The
        // border is drawn first, then ticks and labels, then the marker line on top.
        int w = canvas.getWidth() - getPaddingLeft() - getPaddingRight();
        int h = canvas.getHeight() - getPaddingTop() - getPaddingBottom();

        canvas.translate(getPaddingLeft(), getPaddingTop());
        canvasBg(canvas, w, h);
        canvasLineAndText(canvas, w, h);
        canvasHighLine(canvas, w, h);
    }

    /**
     * 画出背景
     *
     * @param canvas
     * @param w
     * @param h
     */

    private void canvasBg(Canvas canvas, int w, int h) {
        mPaint.setStrokeWidth(dp2Px(1));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(getColor(cn.dranorex.ldhealth.R.color.colorPrimary));

        RectF rectF = new RectF();
        rectF.top = 0;
        rectF.left = 0;
        rectF.bottom = rectF.top + h;
        rectF.right = rectF.left + w;
        canvas.drawRoundRect(rectF, dp2Px(4), dp2Px(4), mPaint);
    }

    /**
     * 画中间的线条
     *
     * @param canvas
     * @param w
     * @param h
     */
    private void canvasHighLine(Canvas canvas, int w, int h) {
        mPaint.setStrokeWidth(dp2Px(1));
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(getColor(cn.dranorex.ldhealth.R.color.colorPrimary));
        final int startY = dp2Px(1);
        final int startX = dp2Px(1);
        canvas.drawLine(startX, h / 2 + startY, dp2Px(30) + startX, h / 2 + startY, mPaint);
    }

    /*画线条和文字*/
    private void canvasLineAndText(Canvas canvas, int w, int h) {
        mPaint.setColor(textColor);
        mPaint.setTextSize(mTextSize);
        mPaint.setStrokeWidth(dp2Px(1) / 2);
        mPaint.setStyle(Paint.Style.FILL);

        // Whole units scrolled; the entry under the marker is index mDefaultValue - current. For
        // example, mPointY -25 with a 10 px unit rounds to -2, because rint picks the even
        // neighbour of -2.5, which selects index mDefaultValue + 2.
        int current = (int) Math.rint(mPointY / mUnit);

        final int startX = dp2Px(1);
        final int startY = (dp2Px(1));
        // Every index is visited, but only those whose y falls strictly inside the content height
        // are drawn.
        for (int i = mMinValue; i <= mMaxValue; i++) {
            int space = mDefaultValue - i;
            float y = h / 2 - space * mUnit + mPointY;
            float lineWidth = 0;
            if (y > 0 && y < h) {
                // Every mUnitLongLine-th index gets a 30 dp tick and its label, and the others get
                // a 15 dp tick. A label takes textSelectColor only when its index is the one under
                // the marker.
                if (i % mUnitLongLine == 0) {//画长线
                    lineWidth = dp2Px(30);
                    if (Math.abs(mDefaultValue - current - i) < 1) {
                        mPaint.setColor(textSelectColor);
                    }
                    String text = listValue.get(i);
                    // Subtracting fm.top and half the font height centres the text on the tick's
                    // y.
                    canvas.drawText(text, startX + lineWidth + dp2Px(4), startY + y - mPaint.getFontMetrics().top - getFontHeight(mPaint) / 2, mPaint);
                    mPaint.setColor(textColor);
                } else {
                    lineWidth = dp2Px(15);
                }
                if (isCanvasLine) {
                    mPaint.setColor(textColor);
                    canvas.drawLine(startX, startY + y, startX + lineWidth, startY + y, mPaint);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        float YPosition = event.getY();
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any snap animation and fling, so the finger takes over from
                // the current mPointY.
                if (mScrolleAnim != null) {
                    clearAnimation();
                }
                scroller.forceFinished(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Scrolling follows the finger one to one; mLastY holds the previous event's y and
                // is stored at the end of the method.
                mPointYoff = YPosition - mLastY;
                mPointY += mPointYoff;
                postInvalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release computes the fling, frees the tracker and starts snapping. Returning
                // false skips the mLastY update.
                countVelocityTracker(event);
                velocityTracker.recycle();
                velocityTracker = null;
                startAnim();
                return false;
        }
        mLastY = YPosition;
        return true;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // Each frame adds half of the fling distance still left to mPointY. Once mPointY is
            // inside the allowed range, the fling is stopped and startAnim snaps to the nearest
            // unit.
            float mPointYoff = scroller.getFinalY() - scroller.getCurrY();
            mPointY += functionSpeed() * mPointYoff;
            if (mPointY > (mDefaultValue - mMaxValue) * mUnit && mPointY < (mDefaultValue - mMinValue) * mUnit) {
                scroller.forceFinished(true);
                startAnim();
            }
        }
        super.computeScroll();
    }

    private float functionSpeed() {
        return 0.5f;
    }

    private void countVelocityTracker(MotionEvent event) {
        // Velocity is measured per 500 ms. The fling starts at 0 and is bounded in y by the same
        // range mPointY is held to.
        velocityTracker.computeCurrentVelocity(500);
        final float YVelocity = velocityTracker.getYVelocity();
        if (Math.abs(YVelocity) > minvelocity) {
            scroller.fling(0, 0, 0, (int) YVelocity, 0, 0, (int) ((mDefaultValue - mMaxValue) * mUnit), (int) ((mDefaultValue - mMinValue) * mUnit));
        }
    }

    public int dp2Px(float dpValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        // Rounds half up, so density 2.75 turns 10 dp into 27.5 + 0.5, which is 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    public float getFontlength(Paint paint, String str) {
        return paint.measureText(str);
    }

    public float getFontHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return fm.descent - fm.ascent;
    }

    /**
     * Moves mPointY from fromY toward desY by the animation's interpolated progress and redraws on
     * each frame.
     */
    private class ScrolleAnim extends Animation {
        private float fromY = 0;
        private float desY = 0;

        public ScrolleAnim(float des, float from) {
            this.fromY = from;
            this.desY = des;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            mPointY = fromY + (desY - fromY) * interpolatedTime;
            invalidate();
        }
    }

    private void startAnim() {
        // Outside the range, the view snaps to the nearer end in 300 ms: positive overshoot goes
        // to index mMinValue and negative to mMaxValue. Inside the range it rounds to the nearest
        // unit in 200 ms. For example, mDefaultValue 70, mMaxValue 150 and a 10 px unit give a
        // range of -800 to 700, so mPointY 734 moves to 700.
        if (mPointY < (mDefaultValue - mMaxValue) * mUnit || mPointY > (mDefaultValue - mMinValue) * mUnit) {
            if (mPointY > 0) {//取最小值
                moveToY(mDefaultValue - mMinValue, 300);
            } else {//取最大值
                moveToY(mDefaultValue - mMaxValue, 300);
            }
        } else {
            int space = (int) Math.rint(mPointY / mUnit);
            moveToY(space, 200);
        }
    }

    private void moveToY(int des, int duartion) {
        // Only one ScrolleAnim exists; a running one is cleared and the same instance is
        // retargeted from the current mPointY.
        if (mScrolleAnim != null) {
            clearAnimation();
        }
        if (mScrolleAnim == null) {
            mScrolleAnim = new ScrolleAnim(des * mUnit, mPointY);
        } else {
            mScrolleAnim.desY = des * mUnit;
            mScrolleAnim.fromY = mPointY;
        }
        mScrolleAnim.setDuration(duartion);
        startAnimation(mScrolleAnim);
        // The listener fires as the snap starts, not when it ends, with the entry at index
        // mDefaultValue - des.
        if (mOnSelect != null) {
            mOnSelect.onSelectItem(listValue.get(mDefaultValue - des));
        }
    }

    public void showValue(List<String> list, onSelect monSelect) {
        this.mOnSelect = monSelect;
        listValue.clear();
        listValue.addAll(list);
        // Indices become the value range and the middle index the starting centre, so 5 entries
        // give max 4 and default 2.
        mMaxValue = listValue.size() - 1;
        mMinValue = 0;
        mDefaultValue = (mMaxValue + mMinValue) / 2;
    }


    /*interface*/
    public interface onSelect {
        void onSelectItem(String key);
    }


    private int getColor(int color) {
        return getContext().getResources().getColor(color);
    }

    public void setDefaultValue(int defaultValue) {
        // The first entry, parsed as an integer, is subtracted to turn the value into an index, so
        // this mapping holds only for entries that step by one. For example, entries from 100 with
        // value 170 give index 70, which is then clamped into 0 to mMaxValue.
        int des = defaultValue - Integer.valueOf(listValue.get(mMinValue));
        if (des > mMaxValue) {
            des = mMaxValue;
        } else if (des < mMinValue) {
            des = mMinValue;
        }
        mDefaultValue = des;
    }
}
