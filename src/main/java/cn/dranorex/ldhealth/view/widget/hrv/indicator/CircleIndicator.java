/*
 * Three setters store the texts, the colours, and the band list with its value, each followed by
 * invalidate(). onDraw recomputes all geometry from the current padded size and derives the scale
 * from the smallest band start to the largest band end. It then draws one arc per band, a two-disc
 * dot at the clamped value, and the centred text block.
 */
package cn.dranorex.ldhealth.view.widget.hrv.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A 270° ring gauge: the ring is split into coloured bands (IndicatorItem start..end, on the scale
 * of the bands, 0..100 in practice), a dot marks the value, and the centre shows a title, the
 * content with its unit, and an alert line.
 */
public class CircleIndicator extends View {
    /**
     * Android angles run clockwise from 3 o'clock, so the ring starts lower left at 135° and ends
     * lower right at 45°, leaving the bottom quarter open.
     */
    private static final float START_ANGLE = 135f;
    private static final float SWEEP_ANGLE = 270f;

    /**
     * The list is stored as passed, not copied, so later edits to the caller's list show on the
     * next draw.
     */
    private List<IndicatorItem> mItems = new ArrayList<>();
    private int mValue;
    private String mTitle = "";
    private String mContent = "";
    private String mUnit = "";
    private String mAlert = "";
    private int mContentColor = Color.BLACK;
    private int mAlertColor = Color.BLACK;

    private Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF mArcRect = new RectF();

    public CircleIndicator(Context context) {
        super(context);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setContentColor(int contentColor, int alertColor) {
        mContentColor = contentColor;
        mAlertColor = alertColor;
        invalidate();
    }

    public void setContent(String title, String content, String unit, String alert) {
        mTitle = title == null ? "" : title;
        mContent = content == null ? "" : content;
        mUnit = unit == null ? "" : unit;
        mAlert = alert == null ? "" : alert;
        invalidate();
    }

    public void setIndicatorValue(List<IndicatorItem> items, int value) {
        // A null list draws no bands and falls back to a 0..100 scale.
        mItems = items == null ? new ArrayList<IndicatorItem>() : items;
        mValue = value;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Any non-exact height, such as wrap_content, is set equal to the width, giving a square
        // view.
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : width;
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= 0) {
            return;
        }
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float stroke = size / 16f;
        // For example, with size 320: stroke is 20 and radius 140, so the band spans 130..150. The
        // value dot of radius 20 then reaches 160, exactly half the size.
        float radius = size / 2f - stroke;
        mArcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);

        float min = mItems.isEmpty() ? 0 : mItems.get(0).start;
        float max = mItems.isEmpty() ? 100 : mItems.get(0).end;
        for (IndicatorItem item : mItems) {
            min = Math.min(min, item.start);
            max = Math.max(max, item.end);
        }
        // Guards the divisions below when max does not exceed min, for example when every band has
        // zero width.
        float range = max > min ? max - min : 1;

        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeWidth(stroke);
        for (IndicatorItem item : mItems) {
            mArcPaint.setColor(item.color);
            // Bands 0-60 and 60-100 give a range of 100: the first starts at 135° and sweeps 162°,
            // the second starts at 297° and sweeps 108°.
            canvas.drawArc(mArcRect, START_ANGLE + (item.start - min) / range * SWEEP_ANGLE,
                    (item.end - item.start) / range * SWEEP_ANGLE, false, mArcPaint);
        }

        // the dot marking the value, in the colour of the band holding it
        float value = Math.max(min, Math.min(max, mValue));
        // The value is clamped first, so an out-of-range value sits at one end of the ring. cos
        // and sin, with y growing downwards, follow the same clockwise angles as drawArc.
        double angle = Math.toRadians(START_ANGLE + (value - min) / range * SWEEP_ANGLE);
        float dotX = cx + (float) (radius * Math.cos(angle));
        float dotY = cy + (float) (radius * Math.sin(angle));
        mArcPaint.setStyle(Paint.Style.FILL);
        mArcPaint.setColor(Color.WHITE);
        canvas.drawCircle(dotX, dotY, stroke, mArcPaint);
        mArcPaint.setColor(mContentColor);
        canvas.drawCircle(dotX, dotY, stroke / 2f, mArcPaint);

        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setColor(Color.GRAY);
        mTextPaint.setTextSize(size / 14f);
        canvas.drawText(mTitle, cx, cy - size / 6f, mTextPaint);

        mTextPaint.setColor(mContentColor);
        mTextPaint.setTextSize(size / 5f);
        // This is measured at the content's text size before that size changes. The unit is
        // left-aligned from cx plus half this width, so it starts right where the centred content
        // ends, on the same baseline.
        float contentWidth = mTextPaint.measureText(mContent);
        canvas.drawText(mContent, cx, cy + size / 14f, mTextPaint);
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        mTextPaint.setTextSize(size / 14f);
        canvas.drawText(mUnit, cx + contentWidth / 2f, cy + size / 14f, mTextPaint);

        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setColor(mAlertColor);
        mTextPaint.setTextSize(size / 12f);
        canvas.drawText(mAlert, cx, cy + size / 4f, mTextPaint);
    }
}
