/*
 * Paints a vertical chart of heart-rate zones inside a rectangle set by setBound. The part from
 * the rectangle's top down to sportMaxYOffset is split, top to bottom, into anaerobic, aerobic
 * strengthening and aerobic bands. Each band's size follows where the two dividing rates from
 * setDivision fall between its min and max. The part from sportMaxYOffset to the bottom is filled
 * in the exercise intensity colour. The bands appear only after setDivision has run, and each band
 * starts where the one above ended through mDrawRect.bottom, so their drawing order matters.
 */
package cn.dranorex.ldhealth.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import cn.dranorex.ldhealth.R;

/**
 * 运动视图中的心率区域视图
 */
public class HRZoneView extends View {

    /**
     * 整个运动心率控件的范围
     */
    private RectF mZoneBound;

    /**
     * 心率在上下边界中间夹逼时的矩形
     */
    private RectF mDrawRect;

    private Paint mPaint;

    /**
     * 无氧和有氧强化过度分割值
     */
    private float mBetweenAerobicEnhanceAndAnaerobic;
    /**
     * 有氧强化和有氧过度分割值
     */
    private float mBetweenAerobicAndAerobicEnhance;

    /**
     * 有氧界限区间值
     */
    private float mMax, mMin;

    /**
     * 大于运动强度低值时的底部
     */
    private float mSportMaxYOffset;

    /**
     * setDivision sets this flag; until then onDraw paints only the intensity area.
     */
    private boolean mIsCanDrawSportStateZone;

    private int mAerobicColor,
            mAnAerobicColor,
            mAerobicEnhanceColor,
            mSportIntensityColor;

    public HRZoneView(Context context) {
        this(context, null);
    }

    public HRZoneView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HRZoneView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //绘制运动强度区间
        mDrawRect.left = mZoneBound.left;
        // Left, right and top are reset on every draw because drawSportStateZone and the intensity
        // fill move top and bottom.
        mDrawRect.right = mZoneBound.right;
        mDrawRect.top = mZoneBound.top;

        //如果是运动状态的强度
        if (mIsCanDrawSportStateZone) {
            drawSportStateZone(canvas);
        }

        //运动强度画笔起点覆盖
        mDrawRect.top = mSportMaxYOffset;
        // The intensity fill runs from sportMaxYOffset to the bottom and is painted last, after
        // the bands.
        mDrawRect.bottom = mZoneBound.bottom;
        mPaint.setColor(mSportIntensityColor);
        canvas.drawRect(mDrawRect, mPaint);
    }

    /**
     * 绘制运动状态下的强度
     *
     * @param canvas
     */
    private void drawSportStateZone(Canvas canvas) {

        // This is the height the band shares are scaled to, where each share is a part of max -
        // min. For example, top 0, sportMaxYOffset 200, min 90, max 190 and anaerobic 176 give an
        // anaerobic band of 14 / 100 of 200, that is 28 px. An anaerobic rate at or below min
        // stretches the band down to sportMaxYOffset, and one at or above max skips it and resets
        // bottom to the zone top.
        float allSportHeight = mSportMaxYOffset - mZoneBound.top;

        //绘制无氧运动区间
        if (mBetweenAerobicEnhanceAndAnaerobic < mMax) {
            //处于最大值和最小值的中间
            if (mBetweenAerobicEnhanceAndAnaerobic > mMin) {
                mDrawRect.bottom = mDrawRect.top + ((mMax - mBetweenAerobicEnhanceAndAnaerobic) / (mMax - mMin)) * allSportHeight;
            } else {
                //处于有氧用氧分割线以下
                mDrawRect.bottom = mSportMaxYOffset;
            }
            // The label goes first because drawText switches the paint to the font colour, so the
            // band colour is set after it.
            drawText(canvas, getString(R.string.hr_alarm_style_anaerobic));
            mPaint.setColor(mAnAerobicColor);
            canvas.drawRect(mDrawRect, mPaint);
        } else {
            //不绘制进入到大于最大值的区域，起点覆盖之前不管绘制不绘制都是顶部
            mDrawRect.bottom = mZoneBound.top;
        }

        //绘制有氧强化区间
        if (mBetweenAerobicAndAerobicEnhance < mMax) {
            //处于最大值和最小值的中间
            mDrawRect.top = mDrawRect.bottom;
            // The top is where the anaerobic band ended, or the zone top when that band was
            // skipped. An aerobic enhance rate at or below min stretches this band down to
            // sportMaxYOffset.
            if (mBetweenAerobicAndAerobicEnhance > mMin) {
                // The band height is (min(anaerobic, max) - aerobicEnhance) / (max - min) of the height. For
                // example, 176 - 154 = 22 with the figures above gives 44 px.
                mDrawRect.bottom = mDrawRect.top + ((Math.min(mBetweenAerobicEnhanceAndAnaerobic, mMax) - mBetweenAerobicAndAerobicEnhance) / (mMax - mMin)) * allSportHeight;
            } else {
                //处于有氧用氧分割线以下
                mDrawRect.bottom = mSportMaxYOffset;
            }
            drawText(canvas, getString(R.string.hr_alarm_style_aerobic));
            mPaint.setColor(mAerobicEnhanceColor);
            canvas.drawRect(mDrawRect, mPaint);
        } else {
            //不绘制进入到有氧强化大于最大值的区域，起点覆盖之前不管绘制不绘制都是顶部
            mDrawRect.bottom = mZoneBound.top;
        }


        //绘制有氧
        if (mBetweenAerobicAndAerobicEnhance > mMin) {
            //处于最大值和最小值的中间,并没有大于最大值和进入无氧区间
            mDrawRect.top = mDrawRect.bottom;
            //上一个绘制的有氧强化整个区间的底部，就是下一个绘制的有氧区间顶部
            mDrawRect.bottom = mSportMaxYOffset;
            // The aerobic band fills what is left between the previous bottom and sportMaxYOffset,
            // and is drawn only when the aerobic enhance rate is above min.
            drawText(canvas, getString(R.string.hr_alarm_style_aerobic_s));
            mPaint.setColor(mAerobicColor);
            canvas.drawRect(mDrawRect, mPaint);
        }

    }

    /**
     * 绘制文字，居中绘制
     *
     * @param canvas
     * @param aerobicText
     */
    private void drawText(Canvas canvas, String aerobicText) {
        canvas.save();
        //将画布原点移动到需要绘制的区域
        canvas.translate(mDrawRect.left, mDrawRect.top);

        mPaint.setColor(getColor(R.color.font_a6));
        mPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.font_9));
        float textStartX = getContext().getResources().getDimensionPixelOffset(R.dimen.dp_4);
        //真正需要绘制文字居中的高度，由于画笔以文字的基线为起点
        float textStartY = (mDrawRect.bottom - mDrawRect.top) / 2 - mPaint.getFontMetrics().bottom / 2 - mPaint.getFontMetrics().top / 2;
        canvas.drawText(aerobicText, textStartX, textStartY, mPaint);

        canvas.restore();
    }


    private void init() {
        mZoneBound = new RectF();
        mDrawRect = new RectF();

        //有氧区间颜色
        mAerobicColor = getColor(R.color.a10_green);
        //有氧强化区间颜色
        mAerobicEnhanceColor = getColor(R.color.a30_green);
        //无氧区间
        mAnAerobicColor = getColor(R.color.a10_red);
        //运动强度
        mSportIntensityColor = getColor(R.color.a25_sport_bg_color);

        mPaint = new Paint();
        mPaint.setAntiAlias(true);

        // These defaults hold until setDivision supplies a range.
        mMax = 100;
        mMin = 0;
        mSportMaxYOffset = 0;

        mIsCanDrawSportStateZone = false;
    }


    /**
     * 设置控件边界
     *
     * @param left            x轴0位置
     * @param top             y轴0位置
     * @param right           x轴宽度值，这个不是画布，而是不是个控件宽度
     * @param bottom          y轴高度值，这个不是不是控件高度
     * @param sportMaxYOffset 由于运动强度是从底部和运动心率夹逼的，但是运动心率无法决定顶部带运动强度高于运动心率的位置
     */
    public void setBound(float left, float top, float right, float bottom, float sportMaxYOffset) {
        if (mZoneBound != null) {
            mZoneBound.left = left;
            mZoneBound.top = top;
            mZoneBound.right = right;
            mZoneBound.bottom = bottom;
        }
        // sportMaxYOffset is an absolute y in the same coordinates as the zone, splitting the
        // bands above from the intensity fill below.
        mSportMaxYOffset = sportMaxYOffset;
        postInvalidate();
    }

    /**
     * 设置分割值和区间
     *
     * @param aerobicEnhance
     * @param anaerobic
     * @param min
     * @param max
     */
    public void setDivision(float aerobicEnhance, float anaerobic, float min, float max) {

        mBetweenAerobicAndAerobicEnhance = aerobicEnhance;
        mBetweenAerobicEnhanceAndAnaerobic = anaerobic;

        // A min below 0 becomes 0, and a max of 0 or less or of 1000 or more becomes 220. For
        // example, setDivision(150, 170, -5, 0) uses the range 0 to 220. The two dividing rates
        // are stored unchecked.
        if (min <= 0) {
            min = 0;
        }
        if (max <= 0 || max >= 1000) {
            max = 220;
        }
        mMin = min;
        mMax = max;
        mIsCanDrawSportStateZone = true;
        postInvalidate();
    }


    private int getColor(int color) {
        return getContext().getResources().getColor(color);
    }


    private String getString(int strId) {
        return getContext().getResources().getString(strId);
    }

}
