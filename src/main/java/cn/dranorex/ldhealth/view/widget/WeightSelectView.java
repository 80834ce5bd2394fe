/*
 * A dial picker that draws an upper semicircle with tick marks turned about its bottom centre,
 * plus a fixed centre line marking the selection. Dragging sideways adds to mPointX, and every
 * mUnit pixels of it turns the ticks one step of 6 degrees. On release, a fling runs through
 * OverScroller and computeScroll, then startAnim snaps mPointX to a whole step with
 * ScrollAnimation, and moveToX reports that step's label through onSelect. The selected index is
 * always mDefaultValue minus round(mPointX / mUnit). showValue supplies the labels and resets the
 * range to their indices, and drawing reads a label by index for every fifth value in range.
 */
package cn.dranorex.ldhealth.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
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

public class WeightSelectView extends View {
    private Paint mPaint;

    /**
     * Reused as the arc's bounds on each draw.
     */
    private RectF mRectF;

    /**
     * Set by drawSemiCircle, and then read by the tick and centre-line drawing, which is why
     * onDraw draws the arc first.
     */
    private float mRadius;

    private float mTextSize = 0;

    private Rect mTextBound;

    //标签线条文本
    private int textColor;

    //标签线条选中文本
    private int textSelectColor;

    //中心点位当前标尺的x轴位置
    private float mPointX = 0;
    //平移的X轴值
    private float mPointXOff = 0;
    //平移的Y轴值
    private float mPointYOff = 0;
    //横向滑动
    private OverScroller scroller;
    //上一帧惯性滑动的X位置
    private int mLastFlingX;
    //触发惯性滑动的最小速度
    private int minvelocity;
    //上一次触摸点的坐标
    private float mPreX, mPreY;

    /**
     * Created once and then reused for each snap by changing its from and to.
     */
    private ScrollAnimation mScrollAnimation;

    /**
     * This 0..200 range with its centre of 100 holds only until showValue replaces it.
     */
    private int mMaxValue = 200;
    private int mMinValue = 0;
    private int mDefaultValue = (mMaxValue + mMinValue) / 2;

    //每个标尺之间的距离
    private float mUnit;

    /**
     * Obtained on the first event of a gesture and recycled on up or cancel.
     */
    private VelocityTracker velocityTracker;

    private List<String> listValue = new ArrayList<String>();

    public WeightSelectView(Context context) {
        this(context, null);
    }

    public WeightSelectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeightSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new OverScroller(context);
        // The system minimum fling speed below which a release just snaps without a fling.
        minvelocity = ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity();
        init(attrs);
    }

    /**
     * 初始化工作
     */
    private void init(AttributeSet attrs) {
        // Defaults used when attributes are absent: a text size of font_13, a unit of 6dp, font_d2
        // for text and colorPrimary for the selected text.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.SelectView);
        if (typedArray != null) {
            mTextSize = typedArray.getDimension(R.styleable.SelectView_svTextSize, getContext().getResources().getDimensionPixelOffset(R.dimen.font_13));
            textColor = typedArray.getColor(R.styleable.SelectView_svTextColor, getColor(R.color.font_d2));
            mUnit = typedArray.getDimension(R.styleable.SelectView_svUnitSpace, dp2Px(6));
            textSelectColor = typedArray.getColor(R.styleable.SelectView_svTextSelectColor, getColor(R.color.colorPrimary));
            typedArray.recycle();
        }

        mTextBound = new Rect();

        mRectF = new RectF();

        // The one paint shared by every draw step, each of which sets its own colour, style and
        // width.
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(dp2Px(1));

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Uses the canvas size minus padding, then moves the origin inside the padding.
        int w = canvas.getWidth() - getPaddingLeft() - getPaddingRight();
        int h = canvas.getHeight() - getPaddingTop() - getPaddingBottom();
        canvas.translate(getPaddingLeft(), getPaddingTop());
        //上半圆
        drawSemiCircle(canvas, w, h);
        // Ticks are drawn before the centre line so the centre line paints over them.
        canvasLineAndText(canvas, w, h);
        canvasHighLine(canvas, w, h);
    }

    /**
     * 上半圆
     */

    private void drawSemiCircle(Canvas canvas, int w, int h) {
        int thick = dp2Px(1);
        // The radius fits the half circle both across and down: w=300 and h=120 give 120. The
        // circle is centred at the bottom middle.
        mRadius = Math.min(w / 2, h);
        mPaint.setStrokeWidth(thick);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(getColor(R.color.colorPrimary));
        mRectF.left = -mRadius;
        mRectF.top = -mRadius;
        mRectF.right = mRadius;
        mRectF.bottom = mRadius;

        canvas.save();
        canvas.translate(w / 2, h);
        // A start of 180° and a sweep of 180° draw only the upper half.
        canvas.drawArc(mRectF, 180, 180, false, mPaint);
        canvas.restore();

    }

    /**
     * 中间最高的线
     */
    private void canvasHighLine(Canvas canvas, int w, int h) {

        mPaint.setStrokeWidth(dp2Px(1));
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(getColor(R.color.colorPrimary));
        int lineHeight = dp2Px(24);
        // Starts 1dp below the top of the arc and runs 24dp, the same length as a long tick, so it
        // covers the selected tick.
        float topY = -mRadius + dp2Px(1);
        canvas.save();
        canvas.translate(w / 2, h);
        canvas.drawLine(0, topY, 0, topY + lineHeight, mPaint);
        canvas.restore();

    }

    /**
     * 标尺
     */
    private void canvasLineAndText(Canvas canvas, int w, int h) {
        canvas.save();
        canvas.translate(w / 2, h);
        mPaint.setColor(textColor);
        mPaint.setTextSize(mTextSize);
        mPaint.setStrokeWidth(dp2Px(1) / 2);
        mPaint.setStyle(Paint.Style.FILL);

        // Rounded to whole steps, so the dial turns in jumps of one tick rather than smoothly with
        // mPointX.
        int current = (int) Math.rint(mPointX / mUnit);

        float startY = -mRadius + dp2Px(1);

        for (int i = mMinValue; i <= mMaxValue; i++) {
            int space = mDefaultValue - i;
            int index = -space + current;
            // Only ticks within 14 steps of the top are drawn, which is at most 84° either side.
            if (Math.abs(index) < 15) {
                canvas.save();
                // Each step is 6°; the tick with i equal to mDefaultValue - current has zero
                // rotation and sits at the top.
                canvas.rotate((-space + current) * 6);
                float lineWidth ;
                // Every fifth value gets a long tick and its label; the others get a tick a third
                // as long.
                if (i % 5 == 0) {
                    lineWidth = dp2Px(24);
                    // True only for the tick at the top, so only the selected label takes
                    // textSelectColor.
                    if (Math.abs(space - current) < 1) {
                        mPaint.setColor(textSelectColor);
                    }
                    // i is used as an index into listValue, so every fifth value in the range
                    // needs a label.
                    String text = listValue.get(i);
                    canvas.save();
                    mPaint.getTextBounds(text, 0, text.length(), mTextBound);
                    // The label sits 4dp below the end of the long tick.
                    canvas.translate(0, startY + lineWidth + dp2Px(4));
                    // Subtracting half the bounds width centres the text on the tick.
                    canvas.drawText(text,
                            -mTextBound.width() / 2,
                            -mPaint.getFontMetrics().top - getFontHeight(mPaint) / 2,
                            mPaint);
                    canvas.restore();

                } else {
                    lineWidth = dp2Px(24) / 3;

                }
                // Set back so the tick line, and the ticks after it, use the normal text colour.
                mPaint.setColor(textColor);
                canvas.drawLine(0, startY, 0, startY + lineWidth, mPaint);
                canvas.restore();
            }
        }


        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float XPosition = event.getX();
        float YPosition = event.getY();

        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);

        switch (action) {
            case MotionEvent.ACTION_DOWN: //touch
                // A new touch stops any snap animation and fling so the finger takes over from
                // there.
                if (mScrollAnimation != null) {
                    clearAnimation();
                }
                scroller.forceFinished(true);
                break;
            case MotionEvent.ACTION_MOVE: //slide
                //偏移量
                mPointXOff = XPosition - mPreX;
                mPointYOff = YPosition - mPreY;
                //累计X轴偏移量
                mPointX += mPointXOff;
                postInvalidate();

                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                countVelocityTracker(event);
                velocityTracker.recycle();
                velocityTracker = null;
                // With no fling started the dial snaps at once; otherwise computeScroll snaps once
                // the fling ends.
                if (scroller.isFinished()) {
                    startAnim();
                } else {
                    postInvalidate();
                }
                // Returns before the previous-point update, which the next down resets anyway.
                return false;

        }
        //当前作为前点坐标
        mPreX = XPosition;
        mPreY = YPosition;
        return true;
    }


    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // On each frame of a fling, mPointX moves by 30% of the distance the fling covered
            // since the last frame. For example, 100px gives 30px. When the fling ends, the dial
            // snaps to the nearest step.
            int currX = scroller.getCurrX();
            float mPointXoff = currX - mLastFlingX;
            mLastFlingX = currX;
            mPointX += functionSpeed() * mPointXoff;
            if (scroller.isFinished()) {
                startAnim();
            } else {
                postInvalidate();
            }
        }

        super.computeScroll();
    }

    private float functionSpeed() {
        return 0.3f;
    }

    private void countVelocityTracker(MotionEvent event) {
        // Velocity is in pixels per 500 ms, and that value is compared against minvelocity.
        velocityTracker.computeCurrentVelocity(500);  //要看下我想要的时间里 移动的像素值
        float XVelocity = velocityTracker.getXVelocity();
        if (Math.abs(XVelocity) > minvelocity) {
            // The fling starts at 0, so getCurrX gives the displacement and mLastFlingX has to
            // start at 0 too.
            mLastFlingX = 0;
            // The fling's x is clamped to the same span as mPointX's limits, measured from the
            // fling's start.
            scroller.fling(0, 0, (int) XVelocity, 0, (int) ((mDefaultValue - mMaxValue) * mUnit), (int) ((mDefaultValue - mMinValue) * mUnit), 0, 0);
        }
    }

    /**
     * 根据手机的分辨率从dp转成px(像素)
     */
    public int dp2Px(float dpValue) {
        float scale = getContext().getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 6dp at a density of 2.75 gives 16.5 + 0.5 = 17.
        return (int) (dpValue * scale + 0.5f);
    }

    public float getFontHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // The full height from ascent to descent, used to centre the label vertically.
        return fm.descent - fm.ascent;
    }

    private void startAnim() {
        // Inside the limits the dial snaps to the nearest step in 200 ms: with mPointX = -65 and
        // mUnit = 12, -5.42 rounds to -5, so the target is -60.
        if (!(mPointX < (mDefaultValue - mMaxValue) * mUnit) && !(mPointX > (mDefaultValue - mMinValue) * mUnit)) {
            int space = (int) Math.rint(mPointX / mUnit);
            moveToX(space, 200);
            return;
        }

        // Past a limit it returns to that limit in 300 ms: positive overshoot goes to the upper
        // limit, and anything else to the lower one.
        if (mPointX > 0) {
            moveToX(mDefaultValue - mMinValue, 300);
            return;
        }

        moveToX(mDefaultValue - mMaxValue, 300);
    }

    /**
     * distance is a count of steps; the animation's target is distance × mUnit pixels.
     */
    private void moveToX(int distance, int time) {
        if (mScrollAnimation != null) {
            clearAnimation();
        }
        if (mScrollAnimation == null) {
            // The animation starts from the current mPointX, so a snap carries on from wherever a
            // drag or fling stopped.
            mScrollAnimation = new ScrollAnimation(distance * mUnit, mPointX);
        } else {
            mScrollAnimation.to = distance * mUnit;
            mScrollAnimation.from = mPointX;
        }
        mScrollAnimation.setDuration(time);
        startAnimation(mScrollAnimation);

        if (mOnSelect != null){
            // Reports the target label as the animation starts: with mDefaultValue 50 and distance
            // -5 it reports item 55.
            mOnSelect.onSelectItem(listValue.get(mDefaultValue - distance));
        }
    }

    private onSelect mOnSelect = null;

    /**
     * Makes the range the list's indices and centres the default on them, so 101 items give max
     * 100 and default 50. mPointX is left as it is.
     */
    public void showValue(List<String> list, onSelect listener) {
        this.mOnSelect = listener;
        listValue.clear();
        listValue.addAll(list);
        mMaxValue = listValue.size() - 1;
        mMinValue = 0;
        mDefaultValue = (mMaxValue + mMinValue) / 2;
    }

    private class ScrollAnimation extends Animation {

        private float from = 0;
        private float to = 0;

        public ScrollAnimation(float to, float from) {
            this.from = from;
            this.to = to;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            // Interpolates linearly from the starting mPointX to the target and redraws on each
            // frame.
            mPointX = from + (to - from) * interpolatedTime;

            invalidate();
        }
    }

    private int getColor(int color) {
        return getContext().getResources().getColor(color);
    }

    public interface onSelect {
        void onSelectItem(String item);
    }


    /**
     * Clamps to mMinValue..mMaxValue - 1, so with a max of 100 a request of 150 becomes 99. It
     * sets the index shown at mPointX = 0, and showValue overwrites it, so it must be called after
     * showValue.
     */
    public void setDefaultValue(int defaultValue) {
        if (defaultValue < mMinValue) {
            defaultValue = mMinValue;
        } else if (defaultValue > mMaxValue - 1) {
            defaultValue = mMaxValue - 1;
        }
        mDefaultValue = defaultValue;
    }
}
