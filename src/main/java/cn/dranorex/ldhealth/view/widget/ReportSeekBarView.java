/*
 * Draws a three-band report scale: a thick line across mid-height in three colored segments, with
 * band names under it and the threshold values 20 and 60 above the segment boundaries. A round
 * marker carrying an icon moves along the line according to a value from 0 to 100. setType chooses
 * between the pressure labels and colors and the recovery ones, setValue moves the marker, and
 * both request a redraw. onDraw paints the line, then the text, then the marker, so the marker
 * lands on top. getIconBgColor uses the same 20 and 60 cutoffs shown in the labels, so the
 * marker's ring takes the color of the band the value falls in.
 */
package cn.dranorex.ldhealth.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.ColorRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import cn.dranorex.ldhealth.R;

public class ReportSeekBarView extends View{

    /**
     * Any type other than PRESSURE_TYPE selects the recovery labels and colors, because every
     * branch tests only for PRESSURE_TYPE.
     */
    public static final int PRESSURE_TYPE = 0x64;
    public static final int REOVER_TYPE = 0xc8;
    private static final int DEFAULT_MIN_HIGH = 200;

    private Paint mPaint;
    private Rect mTextBound;
    private int ViewType = PRESSURE_TYPE;
    private String[] pressureContent = {"低","一般","高"};
    private String[] reoverContent = {"弱","一般","强"};
    private String[] contentValue = {"20","60"};
    private int[] pressureLineColor = {R.color.circle_green,R.color.circle_yellow,R.color.circle_red};
    /**
     * The pressure colors in reverse order, so for recovery a low value shows red and a high one
     * green.
     */
    private int[] reoverLineColor = {R.color.circle_red,R.color.circle_yellow,R.color.circle_green};
    private Bitmap bitmap;
    /**
     * Drives both the marker position and its band color; 50 places the marker mid-scale in the
     * middle band.
     */
    private int value = 50;
    private Context context;

    public  ReportSeekBarView(Context context,@Nullable AttributeSet attrs,int defStyleAttr){
        super(context,attrs,defStyleAttr);
        this.context = context;
        init();
    }

    public ReportSeekBarView(Context context){
        this(context, null);
    }

    public ReportSeekBarView(Context context,@Nullable AttributeSet attrs){
        this(context,attrs,0);
    }

    private void init(){
        mTextBound = new Rect();
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.ic_male);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = measure(widthMeasureSpec);
        int h = measure(heightMeasureSpec);
        setMeasuredDimension(w,h);
    }

    private int getColor(@ColorRes int colorId){
        return getContext().getResources().getColor(colorId);
    }

    /**
     * EXACTLY uses the spec size, AT_MOST the smaller of 200px and the limit, and UNSPECIFIED
     * 200px.
     */
    private int measure(int origin){
        int result = DEFAULT_MIN_HIGH;
        int specMode = MeasureSpec.getMode(origin);
        int specSize = MeasureSpec.getSize(origin);
        if(specMode == MeasureSpec.EXACTLY){
            result = specSize;
        }else if(specMode == MeasureSpec.AT_MOST){
            result = Math.min(result, specSize);
        }
        return result;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        drawLine(canvas);
        drawTextContent(canvas);
        drawIcon(canvas);
    }

    private int getIconBgColor(){
        int[] lineColor;
        if(ViewType == PRESSURE_TYPE){
            lineColor = pressureLineColor;
        }else
            lineColor = reoverLineColor;
        // Values below 20 take the first color, 20 to 59 the second, and 60 or more the third.
        if(value < 20)
            return getColor(lineColor[0]);
        else if(value < 60)
            return getColor(lineColor[1]);
        else
            return getColor(lineColor[2]);
    }

    private void drawIcon(Canvas canvas){
        canvas.save();
        mPaint.setColor(getIconBgColor());
        // The outer ring's radius is 1.3 times half the icon width. Half the width is an integer
        // division done first, so a 101px icon gives 50 * 1.3 = 65px.
        canvas.drawCircle(getIconBgLocationX(canvas),canvas.getHeight()/2,(float) (bitmap.getWidth()/2 * 1.3),mPaint);
        canvas.restore();
        canvas.save();
        mPaint.setColor(getColor(R.color.white));
        // A white disc of the icon's half-width covers the middle of the colored ring, leaving a
        // colored border 0.3 of the half-width wide.
        canvas.drawCircle(getIconBgLocationX(canvas),canvas.getHeight()/2, bitmap.getWidth()/2, mPaint);
        canvas.drawBitmap(bitmap, getIconLocationX(canvas) - bitmap.getWidth()/2,
                canvas.getHeight()/2 - bitmap.getHeight()/2, null);
        canvas.restore();
    }

    private void drawTextContent(Canvas canvas) {
        canvas.save();
        String[] content;
        if (ViewType == PRESSURE_TYPE) {
            content = pressureContent;
        } else
            content = reoverContent;
        mPaint.setTextSize(getContext().getResources().getDimensionPixelSize(R.dimen.dp_15));
        mPaint.setColor(getColor(R.color.black_666666));
        mPaint.getTextBounds(content[0], 0, content[0].length(), mTextBound);
        // Each label is centered on its x by subtracting half its measured width. Adding half of
        // |ascent + descent| lowers the baseline so the glyphs are vertically centered on four
        // fifths of the height. Band names sit at 1/10, 2/5 and 4/5 of the width.
        canvas.drawText(content[0],-mPaint.measureText(content[0])/2 + canvas.getWidth()/10,
                Math.abs(mPaint.ascent() + mPaint.descent())/2
                        + canvas.getHeight() * 4/5,mPaint);
        mPaint.getTextBounds(content[1], 0,content[1].length(),mTextBound);
        canvas.drawText(content[1], -mPaint.measureText(content[1])/2 + canvas.getWidth() * 2/5,
                Math.abs(mPaint.ascent() + mPaint.descent()) / 2
                        + canvas.getHeight() * 4/5, mPaint);
        mPaint.getTextBounds(content[2], 0, content[2].length(), mTextBound);
        canvas.drawText(content[2],-mPaint.measureText(content[2])/2 + canvas.getWidth() * 4/5,
                Math.abs(mPaint.ascent() + mPaint.descent())/2
                        + canvas.getHeight() * 4/5,mPaint);
        mPaint.getTextBounds(contentValue[0], 0, contentValue[0].length(), mTextBound);
        // The threshold values sit at a quarter of the height, above the segment boundaries at 1/5
        // and 3/5 of the width.
        canvas.drawText(contentValue[0],-mPaint.measureText(contentValue[0])/2 + canvas.getWidth()/5,
                Math.abs(mPaint.ascent() + mPaint.descent())/2
                        + canvas.getHeight() /4,mPaint);
        mPaint.getTextBounds(contentValue[1], 0, contentValue[1].length(), mTextBound);
        canvas.drawText(contentValue[1],-mPaint.measureText(contentValue[1])/2 + canvas.getWidth() * 3/5,
                Math.abs(mPaint.ascent() + mPaint.descent())/2
                        + canvas.getHeight()/4,mPaint);
        canvas.restore();
    }

    private void drawLine(Canvas canvas){
        canvas.save();
        int[] lineColor;
        if(ViewType == PRESSURE_TYPE){
            lineColor = pressureLineColor;
        }else
            lineColor = reoverLineColor;
        mPaint.setStrokeWidth(getContext().getResources().getDimensionPixelSize(R.dimen.dp_10));
        mPaint.setColor(getColor(lineColor[0]));
        // The segments run from half the icon width to 1/5, from 1/5 to 3/5, and from 3/5 to half
        // the icon width short of the right edge, so the boundaries match 20 and 60 as percentages
        // of the width.
        canvas.drawLine(bitmap.getWidth()/2,canvas.getHeight()/2,canvas.getWidth()/5,
                canvas.getHeight()/2, mPaint);
        mPaint.setColor(getColor(lineColor[1]));
        canvas.drawLine(canvas.getWidth()/5,canvas.getHeight()/2,canvas.getWidth() * 3/5,
                canvas.getHeight()/2, mPaint);
        mPaint.setColor(getColor(lineColor[2]));
        canvas.drawLine(canvas.getWidth() * 3/5,canvas.getHeight()/2,
                canvas.getWidth() - bitmap.getWidth()/2,canvas.getHeight()
                        /2, mPaint);

        canvas.restore();
    }

    public void setType(int ViewType){
        this.ViewType = ViewType;
        postInvalidate();
    }

    public void setValue(int value){
        this.value = value;
        postInvalidate();
    }

    private float getIconBgLocationX(Canvas canvas){
        // Maps the value linearly over the width minus the ring diameter, then offsets by the ring
        // radius. Value 0 puts the ring flush with the left edge and 100 flush with the right. For
        // width 1000 and a 100px icon, value 50 gives 870 * 0.5 + 65 = 500.
        return (float) ((canvas.getWidth() - bitmap.getWidth() * 1.3)* value / 100 + bitmap.getWidth() /2 * 1.3);
    }

    private float getIconLocationX(Canvas canvas){
        // Uses the same formula as getIconBgLocationX, so the icon is centered in its ring.
        return (float) ((canvas.getWidth() - bitmap.getWidth() * 1.3)* value / 100 + bitmap.getWidth()/2 * 1.3);
    }
}
