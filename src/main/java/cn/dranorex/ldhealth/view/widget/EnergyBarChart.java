/*
 * Draws three stacked cylinder sections for fat, anaerobic and aerobic shares, each with a
 * percentage callout, plus a legend row below. onDraw works bottom up on one translated canvas. An
 * oval marks each boundary, drawZone fills the section above it in the paint's current color, and
 * drawIndicator adds the leader line, tag frame and label. These calls share mPaint, and
 * drawOuterPath resets it, so each section's color is set again before its oval.
 */
package cn.dranorex.ldhealth.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.DimenRes;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import cn.dranorex.ldhealth.R;

public class EnergyBarChart extends View {

    private float mOvalHeight;

    private float mOvalWidth;

    private Path mOuterFrame;

    private Paint mPaint;

    private RectF mZoneBound;

    private RectF mOvalBound;

    private Rect mTextBound;

    private PathEffect mEffect;


    private float mFatRatio;

    private float mAnaerobicRatio;

    private float mAerobicRatio;

    /**
     * energy_bar_color is read at indices 0 to 3. Indices 1 to 3 fill the aerobic, anaerobic and
     * fat sections, and 0 colors the aerobic legend square and top cap.
     */
    private int[] mColors;

    private String[] mTags;

    public EnergyBarChart(Context context) {
        this(context, null);
    }

    public EnergyBarChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EnergyBarChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mEffect = new CornerPathEffect(dp2Px(2));

        mOvalBound = new RectF();
        mZoneBound = new RectF();

        mTextBound = new Rect();
        mOvalWidth = dp2Px(90);
        mOvalHeight = dp2Px(42);

        mFatRatio = 0;
        mAnaerobicRatio = 0;
        mAerobicRatio = 0;

        mColors = getContext().getResources().getIntArray(R.array.energy_bar_color);

        mTags = new String[]{
                getString(R.string.aerobic_sugar),
                getString(R.string.anaerobic_sugar),
                getString(R.string.fat)
        };

        initOuterFrame();
    }


    /**
     * Builds a tag outline with its point at the origin. In dp, a 5-wide tip rises to plus or
     * minus 4, then a box runs from x 5 to 36 and from y -9 to 9, so it sits vertically centered
     * on the leader line.
     */
    private void initOuterFrame(){
        mOuterFrame = new Path();

        float dp_4 = dp(R.dimen.dp_4);
        float dp_5 = dp(R.dimen.dp_5);
        float dp_31 = dp(R.dimen.dp_31);

        mOuterFrame.moveTo(0, 0);
        mOuterFrame.lineTo(dp_5, dp_4);
        mOuterFrame.lineTo(dp_5, dp_4 + dp_5);
        mOuterFrame.lineTo(dp_5 + dp_31, dp_4 + dp_5);
        mOuterFrame.lineTo(dp_5 + dp_31, -dp_4 - dp_5);
        mOuterFrame.lineTo(dp_5, -dp_4 - dp_5);
        mOuterFrame.lineTo(dp_5, -dp_4);
        mOuterFrame.lineTo(0, 0);
        mOuterFrame.close();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until updateStatus supplies a nonzero ratio.
        if (mAerobicRatio == 0 && mAnaerobicRatio == 0 && mFatRatio == 0) return;

        int w = canvas.getWidth() - getPaddingLeft() - getPaddingRight();
        int h = canvas.getHeight() - getPaddingTop() - getPaddingBottom();

        // Ratios are fractions of 65% of the content height. With h 400 that is 260 px, and a fat
        // ratio of 0.3 gives a 78 px section labeled 30%. Ratios summing past 1 stack taller than
        // that.
        float cylinderTotalHeight = h * 0.65f;

        float flatHeight = mFatRatio * cylinderTotalHeight;
        float aerobicHeight = mAerobicRatio * cylinderTotalHeight;
        float anaerobicHeight = mAnaerobicRatio * cylinderTotalHeight;

        // Moves the origin to the stack's base: top padding plus full stack height plus half an
        // oval. This translate sits outside the save, so the legend placement after restore starts
        // from this base.
        canvas.translate(0, getPaddingTop() + cylinderTotalHeight + mOvalHeight / 2);
        canvas.save();
        canvas.translate(w * 0.258f, 0);
        // The bottom cap takes the color of the lowest nonempty section, and drawZone reuses that
        // paint for the fat section.
        mPaint.setColor(getBottomOvalColor());
        drawOval(canvas);
        drawZone(canvas, flatHeight);
        if (mFatRatio > 0)
            drawIndicator(canvas, w, flatHeight / 2, Math.round(mFatRatio * 100) + "%");
        // Lifts the origin to the top of the section just drawn, where the next oval covers the
        // seam.
        canvas.translate(0, -flatHeight);
        // drawIndicator may have reset the paint, so the color is set again before the next oval
        // and section.
        mPaint.setColor(mColors[2]);
        drawOval(canvas);
        drawZone(canvas, anaerobicHeight);
        if (mAnaerobicRatio > 0)
            drawIndicator(canvas, w, anaerobicHeight / 2, Math.round(mAnaerobicRatio * 100) + "%");
        canvas.translate(0, -anaerobicHeight);
        mPaint.setColor(mColors[1]);
        drawOval(canvas);
        drawZone(canvas, aerobicHeight);
        if (mAerobicRatio > 0)
            drawIndicator(canvas, w, aerobicHeight / 2, Math.round(mAerobicRatio * 100) + "%");
        canvas.translate(0, -aerobicHeight);
        // The top cap uses the legend color of the highest nonempty section.
        mPaint.setColor(getTopOvalColor());
        drawOval(canvas);
        canvas.restore();

        float gap = w * 0.17f;
        // The legend row starts a gap to the right and 20 dp plus half an oval below the stack's
        // base.
        canvas.translate(gap, dp2Px(20) + mOvalHeight / 2);
        drawTags(canvas, gap);
    }


    private void drawZone(Canvas canvas, float h) {
        canvas.save();
        mPaint.setStyle(Paint.Style.FILL);
        mZoneBound.left = 0;
        mZoneBound.right = mOvalWidth;
        mZoneBound.top = -h;
        mZoneBound.bottom = 0;
        canvas.drawRect(mZoneBound, mPaint);
        canvas.restore();
    }


    private void drawOval(Canvas canvas) {
        canvas.save();

        mPaint.setStyle(Paint.Style.FILL);
        mOvalBound.left = 0;
        mOvalBound.right = mOvalWidth;
        mOvalBound.top = -mOvalHeight / 2;
        mOvalBound.bottom = mOvalHeight / 2;

        canvas.drawOval(mOvalBound, mPaint);

        canvas.restore();
    }

    private void drawIndicator(Canvas canvas, int w, float h, String text) {
        canvas.save();
        // h is half the section height, so the callout sits at the section's vertical middle, 10
        // dp right of the oval.
        canvas.translate(mOvalWidth + dp2Px(10), -h);


        float lineWidth = w * 0.225f;
        mPaint.setColor(getContext().getResources().getColor(R.color.bg_67));
        canvas.drawLine(0, 0, lineWidth, 0, mPaint);

        canvas.translate(lineWidth + dp2Px(4), 0);
        drawOuterPath(canvas);

        mPaint.setTextSize(getContext().getResources().getDimensionPixelOffset(R.dimen.font_10));
        mPaint.setColor(getContext().getResources().getColor(R.color.font_1f));
        mPaint.getTextBounds(text, 0, text.length(), mTextBound);

        // The baseline is -fontMetrics.top, a positive ascent, minus the measured text height.
        canvas.drawText(text, dp2Px(10), -mPaint.getFontMetrics().top - mTextBound.height(), mPaint);
        canvas.restore();
    }

    private void drawOuterPath(Canvas canvas) {

        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setPathEffect(mEffect);
        mPaint.setColor(getContext().getResources().getColor(R.color.bg_50));
        mPaint.setStrokeWidth(2);
        mPaint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(mOuterFrame, mPaint);

        // reset drops the stroke style, path effect, joins and color so later fills are not
        // outlined or rounded. Anti-alias must be turned back on because reset clears it too.
        mPaint.reset();
        mPaint.setAntiAlias(true);
    }


    private void drawTags(Canvas canvas, float gap) {

        mPaint.reset();
        mPaint.setAntiAlias(true);

        float rectSize = dp2Px(10);
        float textInset = dp2Px(5);

        mZoneBound.left = 0;
        mZoneBound.right = rectSize;
        mZoneBound.top = 0;
        mZoneBound.bottom = rectSize;

        canvas.save();

        for (int i = 0; i < 3; i++) {
            canvas.save();
            // Legend order is aerobic, anaerobic, fat, so the colors used are indices 0, 2 and 3,
            // the same ones the caps use.
            mPaint.setColor(i == 0 ? mColors[0] : mColors[i + 1]);
            mPaint.setStyle(Paint.Style.FILL);
            canvas.drawRoundRect(mZoneBound, 3, 3, mPaint);
            canvas.translate(rectSize + textInset, 0);
            mPaint.setTextSize(getContext().getResources().getDimensionPixelOffset(R.dimen.font_10));
            mPaint.setColor(getContext().getResources().getColor(R.color.font_a0));
            mPaint.getTextBounds(mTags[i], 0, mTags[i].length(), mTextBound);

            // -mTextBound.top aligns the text's top with the square's top, raised 2 px.
            canvas.drawText(mTags[i], 0, -mTextBound.top - 2, mPaint);
            canvas.restore();
            // Advances by this tag's square, inset and measured width plus the gap, so longer
            // labels push later items right.
            canvas.translate(gap + rectSize + textInset + mTextBound.width(), 0);
        }

        canvas.restore();
    }


    private int getBottomOvalColor() {

        return mFatRatio > 0 ? mColors[3] :
                mAnaerobicRatio > 0 ? mColors[2] :
                        mColors[0];
    }

    private int getTopOvalColor() {
        return mAerobicRatio > 0 ? mColors[0] :
                mAnaerobicRatio > 0 ? mColors[2] :
                        mColors[3];

    }

    private float dp2Px(int value) {
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        // Uses densityDpi over 160 without rounding, so 10 dp at 420 dpi is 26.25 px. dp(), by
        // contrast, reads a dimension resource as whole pixels.
        return (value * (metrics.densityDpi / 160f));
    }

    private int dp(@DimenRes int resId) {
        return getContext().getResources().getDimensionPixelOffset(resId);
    }

    private String getString(int resId, Object... args) {
        return getContext().getResources().getString(resId, args);
    }

    public void updateStatus(float aerobic, float anaerobic, float fat) {
        this.mAerobicRatio = aerobic;
        this.mAnaerobicRatio = anaerobic;
        this.mFatRatio = fat;
        // invalidate only schedules a redraw and belongs on the UI thread. onDraw treats these
        // values as fractions from 0 to 1.
        invalidate();
    }
}
