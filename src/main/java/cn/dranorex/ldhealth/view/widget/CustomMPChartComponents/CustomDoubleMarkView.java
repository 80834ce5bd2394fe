/*
 * Draws a chart marker as two small tags instead of inflating its layout: a time tag with a short
 * vertical line, and a tag holding the entry's y value. refreshContent turns the highlighted entry
 * into the two strings, and draw later reads those strings. The offsets given to the constructor
 * fix where the tags sit: the time tag's bottom edge lands on mOffsetY and the value tag's right
 * edge on mOffsetX. mTextBound is shared, and getTextHeight reads whatever text was measured last,
 * so draw measures each string before laying out its tag.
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

public class CustomDoubleMarkView extends MarkerView {

    private Logger logger = LoggerFactory.getLogger(CustomTopMarkView.class);
    /**
     * Holds the bounds of the string measured most recently, and getTextHeight reads it.
     */
    private Rect mTextBound;
    private Paint mPaint;
    private String mXValueText;
    private String mYValueText;
    private Path mHighlightOffsetPath = new Path();
    private final SimpleDateFormat mCustomTimeFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.US);

    /**
     * Computed in draw: the value tag's right edge lands here. mOffsetY works the same way for the
     * time tag's bottom edge, since its top is mOffsetY minus text height minus 4dp and its height
     * is text height plus 4dp.
     */
    private float mOffsetX;
    private float mOffsetY;

    public CustomDoubleMarkView(Context context, float offsetX, float offsetY) {
        super(context, R.layout.item_mark_view);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(getContext().getResources().getColor(R.color.colorPrimary));
        mPaint.setTextAlign(Paint.Align.LEFT);
        mPaint.setTextSize(getContext().getResources().getDimensionPixelSize(R.dimen.font_9));
        mTextBound = new Rect();

        mOffsetX = offsetX;
        mOffsetY = offsetY;
    }

    // callbacks everytime the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // A single space rather than null lets draw measure and draw both strings without a null
        // check.
        if (e == null) {
            mXValueText = " ";
            mYValueText = " ";
            return;
        }
        // The time comes from the entry's attached data, not from its x; any data that isn't a
        // Date leaves the time tag blank.
        if (e.getData() instanceof Date) {
            mXValueText = mCustomTimeFormat.format((Date) e.getData());
        } else {
            mXValueText = " ";
        }


        // The cast truncates toward zero, so 72.9 shows as "72" and -0.5 as "0".
        mYValueText = "" + (int) e.getY();

    }


    @Override
    public void draw(Canvas canvas, float posx, float posy) {
        // posy is the highlighted point's y; only the value tag uses it, while the time tag's
        // vertical position comes from mOffsetY alone.
        float originPosY = posy;
        float line = Utils.convertDpToPixel(0.5f);
        float paddingLeftRight = Utils.convertDpToPixel(3);
        float paddingTopBottom = Utils.convertDpToPixel(2);
        mPaint.setStrokeWidth(line);
        //draw x value
        float posy1 = mOffsetY - getTextHeight() - Utils.convertDpToPixel(1) * 2;
        // save and restore keep this tag's translations from shifting the value tag drawn after
        // it.
        canvas.save();
        canvas.translate(posx, posy1);
        // Measured before the path because getTextHeight below depends on these bounds.
        mPaint.getTextBounds(mXValueText, 0, mXValueText.length(), mTextBound);
        mPaint.setStyle(Paint.Style.STROKE);
        mHighlightOffsetPath.reset();
        // The line starts at the tag's top and runs down twice the text height, so a 10px text
        // gives a 20px line.
        mHighlightOffsetPath.moveTo(0, -paddingTopBottom);
        mHighlightOffsetPath.lineTo(0, -paddingTopBottom + getTextHeight() * 2);
        canvas.drawPath(mHighlightOffsetPath, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        // Moving by the stroke width puts the tag just right of the vertical line.
        canvas.translate(line, 0);
        drawTextTag(canvas, mXValueText, false, paddingLeftRight, paddingTopBottom);
        canvas.restore();

        //draw y value
        float posx1 = mOffsetX - getTextWidth(mYValueText) - Utils.convertDpToPixel(3) * 2;
        float posy2 = originPosY;
        canvas.save();
        // Measured again so the value tag uses its own text's height, not the time text's.
        mPaint.getTextBounds(mYValueText, 0, mYValueText.length(), mTextBound);
        // Together with the 2 × padding shift inside drawTextTag, the tag spans from posy -
        // textHeight - 4dp down to posy, so its bottom edge sits on the highlighted point.
        canvas.translate(posx1, posy2 - getTextHeight());
        drawTextTag(canvas, mYValueText, true, paddingLeftRight, paddingTopBottom);
        canvas.restore();
    }

    private void drawTextTag(Canvas canvas,
                             String value,
                             boolean isTrans,
                             float paddingLeftRight,
                             float paddingTopBottom) {
        // isTrans shifts the tag up by twice the vertical padding instead of once.
        canvas.translate(0, -paddingTopBottom * (isTrans ? 2 : 1));
        // Fills the background first and then sets the paint back to the text colour, so the next
        // draw starts with colorPrimary again.
        mPaint.setColor(getContext().getResources().getColor(R.color.bg_light_blue));
        canvas.drawRect(0, 0, getTextWidth(value) + paddingLeftRight * 2, getTextHeight() + paddingTopBottom * 2, mPaint);
        mPaint.setColor(getContext().getResources().getColor(R.color.colorPrimary));
        // The baseline is placed from the font's top metric and half the measured text height,
        // then pushed down by the top padding.
        canvas.drawText(value,
                paddingLeftRight,
                -mPaint.getFontMetrics().top - getTextHeight() / 2 + paddingTopBottom,
                mPaint);
    }

    /**
     * This is the height of the last measured string's bounds, not of the font, so it changes with
     * the glyphs.
     */
    private float getTextHeight() {
        return mTextBound.bottom - mTextBound.top;
    }

    /**
     * Uses the advance width from measureText, which can differ from mTextBound's width.
     */
    private float getTextWidth(String value) {
        return mPaint.measureText(value);
    }
}
