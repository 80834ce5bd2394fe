/*
 * Draws a circular heart-rate gauge: a grey full ring, a coloured arc that grows with the rate,
 * the rate as a number in the centre and a status label under it. Callers push state through
 * upDataHeartValue, upDataExerciseIntensity and upDataHeartLimit, and only the first requests a
 * redraw, so the other two take effect on the next one. onDraw moves the origin to the view
 * centre. drawRing then picks the colour and label from the rate, the intensity and the zone
 * limits, and drawContent prints the number and that label. Both steps share one Paint and each
 * sets the style it needs.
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
import android.util.Log;
import android.view.View;

import cn.dranorex.ldhealth.R;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataHrAera;

/**
 * 心跳圆环
 */
public class HRRingView extends View {

    /**
     * 默认最小宽度
     */
    private static final int DEFAULT_MIN_WIDTH = 400;
    /**
     * Intensity threshold that chooses the scheme in drawRing. Above it, drawRing uses five
     * exercise zones bounded by the upDataHeartLimit values; otherwise it uses three resting bands
     * split at 60 and 100.
     */
    public static final double mDemarcationValue = 0.5;

    /**
     * 默认最大值
     */
    private static final float DEFAULT_MAX_RING = 220;
    /**
     * 圆环的最大角度
     */
    private static final float DEFAULT_MAX_ANGLE = 360;

    /**
     * Label printed under the number. It shows the sampling text until drawRing first sees a
     * positive rate, and keeps its last value while the rate is zero or less.
     */
    private String currentStatue = getResources().getString(R.string.hr_sport_sampling);


    private Paint mPaint;

    /**
     * 心跳的值
     */
    private int mHrValue;

    /**
     * 字体的边界
     */
    private Rect mTextBound;

    /**
     * 圆环的矩形
     */
    private RectF mArcBound;

    /**
     * 中心绘制矩形的左右边界像素
     */
    private Rect mDrawableBound;

    /**
     * 内圆和外圆的距离
     */
    private int mInset;
    /**
     * Indexed by zone in drawRing: 0 too slow, 1 normal, 2 aerobic, 3 aerobic strengthening, 4
     * anaerobic, 5 overspeed. Entries 1 and 2 share one resource.
     */
    private int[] colors = new int[]{
            R.color.color_b96871,//低
            R.color.color_50cce4,//正常
            R.color.color_50cce4,//有氧运动
            R.color.color_2ef58c,//有氧强化
            R.color.color_ffa200,//无氧运动
            R.color.color_fa515e,//超速
    };
    /**
     * 强度
     */
    private double mIntensity;
    private Context context;

    public HRRingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }


    public HRRingView(Context context) {
        this(context, null);
    }

    public HRRingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        mPaint = new Paint();
        //默认开启抗锯齿
        mPaint.setAntiAlias(true);
        mTextBound = new Rect();    //初始化字体边界
        mArcBound = new RectF();    //初始化圆环边界

        mDrawableBound = new Rect();
        mDrawableBound.left = 0;
        mDrawableBound.top = 0;
        mDrawableBound.right = getContext().getResources().getDimensionPixelOffset(R.dimen.dp_25);
        mDrawableBound.bottom = getContext().getResources().getDimensionPixelOffset(R.dimen.dp_23);
        mInset = getContext().getResources().getDimensionPixelOffset(R.dimen.dp_4);
        mHrValue = 0;
    }

    private int getColor(@ColorRes int colorId) {
        return getContext().getResources().getColor(colorId);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measure(widthMeasureSpec), measure(heightMeasureSpec));
    }

    /**
     * 测量自己
     *
     * @param origin 宽或高
     * @return 测量出来的值
     */
    private int measure(int origin) {
        //初始默认值
        int result = DEFAULT_MIN_WIDTH;

        //获取可应用规则
        int specMode = MeasureSpec.getMode(origin);
        //获取尺寸
        int specSize = MeasureSpec.getSize(origin);

        // EXACTLY takes the parent's size and AT_MOST caps the 400 px default at the given size,
        // so 300 gives 300 and 600 gives 400. UNSPECIFIED keeps 400.
        if (specMode == MeasureSpec.EXACTLY) {
            //给定父容器精确值，那么直接使用该值
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            //父容器不精确，允许使用的子容器最大值
            result = Math.min(result, specSize);
        }

        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //移动到中心点
        canvas.translate(canvas.getWidth() / 2, canvas.getHeight() / 2);
        //绘制圆环
        drawRing(canvas);
        //绘制内容
        drawContent(canvas);
    }

    /**
     * 绘制圆环
     *
     * @param canvas 这里传入此画板是以view矩形的中心点为坐标原点
     */
    private void drawRing(Canvas canvas) {
        canvas.save();
        float ringWidth = getResources().getDimensionPixelOffset(R.dimen.dp_4);//圆环的宽
        //绘制圆环
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(ringWidth);
        mPaint.setStrokeCap(Paint.Cap.ROUND);//圆头笔
        // The stroke is centred on the path, so subtracting the full ring width keeps the ring
        // inside the view. A 400 px view with an 8 px ring gives radius 192 and an outer edge at
        // 196.
        int radius = Math.min(canvas.getWidth(), canvas.getHeight()) / 2 - (int) ringWidth;
        mArcBound.left = -radius;
        mArcBound.top = -radius;
        mArcBound.right = radius;
        mArcBound.bottom = radius;
        mPaint.setColor(getColor(R.color.bg_f5));
        //背景圆环，从正上方开始
        canvas.drawArc(mArcBound, -90, DEFAULT_MAX_ANGLE, false, mPaint);


        // With a rate of zero or less, only the background ring is drawn.
        if (mHrValue > 0) {
            if (mIntensity > mDemarcationValue) {
                // Zones are tested in rising order, so the first bound the rate falls below
                // decides both label and colour. The aerobic enhance and anaerobic bounds come
                // from the object passed to upDataHeartLimit, which has to be set before such a
                // draw.
                if (mHrValue < 60) {
                    currentStatue = getResources().getString(R.string.hr_sport_too_slow);
                    mPaint.setColor(getColor(colors[0]));
                } else if (mHrValue < llViewDataHrAera.aerobicEnhance) {
                    currentStatue = getResources().getString(R.string.hr_sport_aerobic);
                    mPaint.setColor(getColor(colors[2]));
                } else if (mHrValue < llViewDataHrAera.anaerobic) {
                    currentStatue = getResources().getString(R.string.hr_sport_aerobic_strengthen);
                    mPaint.setColor(getColor(colors[3]));
                } else if (mHrValue < 180) {
                    currentStatue = getResources().getString(R.string.hr_sport_anaerobic);
                    mPaint.setColor(getColor(colors[4]));
                } else {
                    currentStatue = getResources().getString(R.string.hr_sport_overspeed);
                    mPaint.setColor(getColor(colors[5]));
                }

            } else {
                // Below 60 is too slow, 60 to 99 is normal with an empty label, and 100 or more is
                // overspeed.
                if (mHrValue < 60) {
                    currentStatue = getResources().getString(R.string.hr_sport_too_slow);
                    mPaint.setColor(getColor(colors[0]));
                } else if (mHrValue < 100) {
                    currentStatue = "";
                    mPaint.setColor(getColor(colors[1]));
                } else {
                    currentStatue = getResources().getString(R.string.hr_sport_overspeed);
                    mPaint.setColor(getColor(colors[5]));
                }


            }
            float hrPorpotion;
            // The arc covers rate / 220 of the circle, capped at a full turn. For example, 110 bpm
            // gives 0.5, a 180 degree sweep that starts at the left and runs clockwise over the
            // top, and any rate above 220 draws the whole ring.
            if (mHrValue <= DEFAULT_MAX_RING) {
                hrPorpotion = (float) mHrValue / DEFAULT_MAX_RING;
            } else {
                hrPorpotion = 1;
            }
            //心率圆环，从正西方向开始
            canvas.drawArc(mArcBound, 180, hrPorpotion * DEFAULT_MAX_ANGLE, false, mPaint);
        }
        canvas.restore();
    }

    /**
     * 绘制内容，如心跳数字和状态文字
     *
     * @param canvas
     */
    private void drawContent(Canvas canvas) {
        canvas.save();

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextSize(getContext().getResources().getDimensionPixelSize(R.dimen.dp_24));
        //绘制中心心跳
        String text = mHrValue + "";
        //测量字符串边界
        mPaint.getTextBounds(text, 0, text.length(), mTextBound);
        float textWidth = mPaint.measureText(text);     //获取心跳值的宽
        // ascent is negative and descent positive, so half their absolute sum lowers the baseline
        // until the digits are vertically centred on the origin.
        float baseLineY = Math.abs(mPaint.ascent() + mPaint.descent()) / 2;  //基线
        canvas.drawText(text, -textWidth / 2, baseLineY, mPaint);


        //绘制状态文字
        canvas.translate(0, (float) (canvas.getHeight() * 0.2));
        // The label sits 20 percent of the canvas height below the centre, at a smaller size. The
        // restore at the end undoes the translate.
        mPaint.setTextSize(getContext().getResources().getDimensionPixelSize(R.dimen.dp_10));
        float bpmHeight = mTextBound.height();
        mPaint.getTextBounds(currentStatue, 0, currentStatue.length(), mTextBound);
        float bpmWidth = mPaint.measureText(currentStatue);
        float baseLineY2 = Math.abs(mPaint.ascent() + mPaint.descent()) / 2;  //基线
        canvas.drawText(currentStatue, -bpmWidth / 2, baseLineY2, mPaint);

        canvas.restore();
    }


    /**
     * 更新心跳值
     */
    public void upDataHeartValue(int heartValue) {
        this.mHrValue = heartValue;
        // postInvalidate allows calls from a non-UI thread, and drawRing recomputes colour and
        // label on that draw.
        postInvalidate();
    }

    public void upDataExerciseIntensity(double meanIntensity) {
        // The value is stored without a redraw, so a new intensity shows only when something else
        // invalidates the view.
        this.mIntensity = meanIntensity;
        Log.d("upDataExerciseIntensity", mIntensity + "");
    }

    private LLViewDataHrAera llViewDataHrAera;


    public void upDataHeartLimit(LLViewDataHrAera hrAreaValues) {
        // drawRing keeps this object by reference and reads its aerobic enhance and anaerobic
        // bounds on each exercise-scheme draw. No redraw is requested.
        llViewDataHrAera = hrAreaValues;
    }
}
