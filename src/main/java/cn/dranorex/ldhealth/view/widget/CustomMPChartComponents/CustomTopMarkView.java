/*
 * Draws a single marker tag holding the highlighted entry's time, with a short vertical line at
 * the highlight's x. The time format, with or without seconds, is chosen once at construction.
 * refreshContent stores the formatted text, and draw configures the paint again on every call,
 * measures the text and then draws the line, the filled tag and the text.
 */
package cn.dranorex.ldhealth.view.widget.CustomMPChartComponents;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import cn.dranorex.ldhealth.R;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.Utils;

import io.galvafen.utils.util.log.Logger;
import io.galvafen.utils.util.log.LoggerFactory;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CustomTopMarkView extends MarkerView {

    private Logger logger = LoggerFactory.getLogger(CustomTopMarkView.class);
    private Paint mPaint;
    private String mXValueText;
    private Rect mTextBound;
    private Path mHighlightOffsetPath = new Path();
    /**
     * Chosen once in the constructor and used for every refresh.
     */
    private SimpleDateFormat mCustomTimeFormat;

    public CustomTopMarkView(Context context,boolean isShowSecond) {
        super(context, R.layout.item_mark_view);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextBound = new Rect();
        // With seconds the tag shows "HH:mm:ss" in the device locale; without them it shows
        // "HH:mm".
        if (isShowSecond){
            mCustomTimeFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        }else {
            mCustomTimeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        }

    }

    /**
     * Defaults to showing no seconds.
     */
    public CustomTopMarkView(Context context) {
        this(context,false);
    }

    // callbacks every time the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // A missing entry, or data that isn't a Date, gives a single space so that draw can still
        // measure the text.
        if (e == null || !(e.getData() instanceof Date)) {
            mXValueText = " ";
        } else {
            mXValueText = mCustomTimeFormat.format((Date) e.getData());
        }
    }

    @Override
    public void draw(Canvas canvas, float posx, float posy) {
        float line = Utils.convertDpToPixel(0.5f);
        // The whole paint is set on every draw, because drawing changes its colour and style.
        mPaint.setColor(getContext().getResources().getColor(R.color.colorPrimary));
        mPaint.setTextAlign(Paint.Align.LEFT);
        mPaint.setTextSize(getContext().getResources().getDimensionPixelSize(R.dimen.font_9));
        mPaint.setStrokeWidth(line);
        // Must come before any getTextHeight call, since that reads these bounds.
        mPaint.getTextBounds(mXValueText, 0, mXValueText.length(), mTextBound);
        float paddingLeftRight = Utils.convertDpToPixel(3);
        float paddingTopBottom = Utils.convertDpToPixel(2);
        // posy is ignored: the tag's top is always 2dp below the canvas top, whatever the
        // highlight's y is.
        float posy1 = Utils.convertDpToPixel(1) * 2;
        canvas.save();
        canvas.translate(posx, posy1);
        mPaint.setStyle(Paint.Style.STROKE);
        mHighlightOffsetPath.reset();
        // The line starts at the tag's top and is twice the text height long.
        mHighlightOffsetPath.moveTo(0, 0);
        mHighlightOffsetPath.lineTo(0, getTextHeight() * 2);
        canvas.drawPath(mHighlightOffsetPath, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        // Moving by the stroke width keeps the tag's fill from covering the line.
        canvas.translate(line, 0);
        mPaint.setColor(getContext().getResources().getColor(R.color.bg_light_blue));
        // The tag is the text width plus 3dp on each side wide, and the text height plus 2dp above
        // and below tall.
        canvas.drawRect(0,
                0,
                getTextWidth(mXValueText) + paddingLeftRight * 2,
                getTextHeight() + paddingTopBottom * 2,
                mPaint);
        mPaint.setColor(getContext().getResources().getColor(R.color.colorPrimary));
        // The baseline comes from the font's top metric minus half the measured height, plus the
        // top padding.
        canvas.drawText(mXValueText,
                paddingLeftRight,
                -mPaint.getFontMetrics().top - getTextHeight() / 2 + paddingTopBottom,
                mPaint);
        canvas.restore();
    }

    /**
     * Height of the measured text bounds, refreshed by the getTextBounds call in draw.
     */
    private float getTextHeight() {
        return mTextBound.bottom - mTextBound.top;
    }

    private float getTextWidth(String value) {
        return mPaint.measureText(value);
    }
}
