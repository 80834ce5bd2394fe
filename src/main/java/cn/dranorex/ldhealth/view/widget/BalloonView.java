/*
 * Draws a balloon: an oval body with a shaded crescent and a shine stroke, above a small knot and
 * a curved string. The body's size is interpolated between a minimum and a maximum by mFactor,
 * which blowUpAndDeflateBalloon sets before posting a redraw. onDraw moves the origin to the
 * center raised by 44 dp and draws the knot and string before the body, so the body covers the
 * joint. The knot and string paths are built once in init; only the body transform changes per
 * frame.
 */
package cn.dranorex.ldhealth.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import cn.dranorex.ldhealth.R;

public class BalloonView extends View {

    private static final int DEFAULT_MIN_WIDTH = 400;
    private int mMainColor;
    private int mShineColor;
    private int mShadowColor;
    private float mMinWidth;
    private float mMinHeight;
    private float mMaxWidth;
    private float mMaxHeight;
    private RectF mBound;
    private RectF mShineBound;
    private RectF mClipBound;
    private float mFactor;
    private Path mClipPath;
    private Paint mPaint;
    private Path mConnect;
    private Path mLine;

    public BalloonView(Context context) {
        this(context, null);
    }

    public BalloonView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BalloonView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Draws through a software layer, which renders the path clips in drawMain and drawBottom.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mMainColor = getContext().getResources().getColor(R.color.colorPrimary);
        mShineColor = getContext().getResources().getColor(R.color.a22_shine);
        mShadowColor = getContext().getResources().getColor(R.color.a05_shadow);
        mMinWidth = dp2Px(60);
        mMinHeight = dp2Px(63);
        mMaxWidth = dp2Px(163);
        mMaxHeight = dp2Px(171);
        // A factor of 1 means the body starts at its maximum size.
        mFactor = 1;
        mBound = new RectF();
        mBound.right = mMinWidth;
        mBound.bottom = mMinHeight;

        mShineBound = new RectF();
        mShineBound.left = dp2Px(6);
        mShineBound.top = dp2Px(6);
        mShineBound.right = dp2Px(50);
        mShineBound.bottom = dp2Px(54);

        mClipBound = new RectF();
        mClipBound.right = dp2Px(76);
        mClipBound.bottom = dp2Px(90);

        mClipPath = new Path();
        initBottomPath();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measure(widthMeasureSpec),
                measure(heightMeasureSpec));
    }

    /**
     * EXACTLY takes the spec size, AT_MOST the smaller of 400 px and the limit, and UNSPECIFIED
     * 400 px.
     */
    private int measure(int origin) {
        int result = DEFAULT_MIN_WIDTH;
        int specMode = MeasureSpec.getMode(origin);
        int specSize = MeasureSpec.getSize(origin);
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            result = Math.min(result, specSize);
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.translate(canvas.getWidth() / 2, canvas.getHeight() / 2 - dp2Px(44));
        drawBottom(canvas);
        drawMain(canvas);
    }

    private void drawMain(Canvas canvas) {
        canvas.save();
        canvas.translate(-dp2Px(23), dp2Px(59));

        // Example at factor 0.5 with density 1: the deltas are 51.5 and 54, the oval is shifted by
        // (-25.75, -54) and scaled by about 1.86 both ways. Its bottom stays at 63 and its
        // horizontal center at 30, so the balloon grows upward and evenly to both sides. Factor 0
        // gives the minimum oval.
        float deltaWidth = (mMaxWidth - mMinWidth) * mFactor;
        float deltaHeight = (mMaxHeight - mMinHeight) * mFactor;
        float offsetWidth = -deltaWidth / 2;
        float offsetHeight = -deltaHeight;

        canvas.translate(offsetWidth, offsetHeight);
        float scaleWidth = (mMinWidth + deltaWidth) / mMinWidth;
        float scaleHeight = (mMinHeight + deltaHeight) / mMinHeight;
        canvas.scale(scaleWidth, scaleHeight);

        mPaint.reset();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mMainColor);
        canvas.drawOval(mBound, mPaint);

        // The shadow is the part of the body outside a larger oval moved up and left, a crescent
        // along the lower right. Both clips use the scaled coordinates, so the crescent grows with
        // the body.
        canvas.save();
        mClipPath.reset();
        mClipPath.addOval(mBound, Path.Direction.CW);
        canvas.clipPath(mClipPath);
        mClipPath.reset();
        mClipPath.addOval(mClipBound, Path.Direction.CW);
        mClipPath.offset(-dp2Px(20), -dp2Px(32));
        canvas.clipPath(mClipPath, Region.Op.DIFFERENCE);
        canvas.drawColor(mShadowColor);
        canvas.restore();

        mPaint.setColor(mShineColor);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(dp2Px(4));
        canvas.drawArc(mShineBound, -175, 80, false, mPaint);
        canvas.restore();
    }

    private void drawBottom(Canvas canvas) {
        canvas.save();
        // Places the knot at the y of the body's bottom edge, 59 dp plus mMinHeight, which
        // drawMain keeps fixed for every factor.
        canvas.translate(dp2Px(20), dp2Px(59) + mMinHeight);
        mPaint.reset();
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(dp2Px(2));
        mPaint.setColor(mMainColor);
        mPaint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(mLine, mPaint);

        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // The knot is filled and stroked in the main color, then the shadow color is laid over it
        // through a clip to its own outline.
        canvas.drawPath(mConnect, mPaint);

        canvas.save();
        canvas.clipPath(mConnect);
        canvas.drawColor(mShadowColor);
        canvas.restore();
        canvas.restore();
    }

    /**
     * 横着来画
     */
    private void initBottomPath() {
        // Both shapes are drawn lying on their side and then rotated 90 degrees clockwise, mapping
        // (x, y) to (-y, x). The string is moved after rotation so that it starts at the bottom of
        // the knot.
        mConnect = new Path();

        float dp_11 = dp2Px(11);
        float dp_15 = dp2Px(15);

        mConnect.moveTo(0, dp_11);
        mConnect.lineTo(0, dp2Px(5));
        mConnect.quadTo(dp2Px(5), dp2Px(3), dp_11, 0);
        mConnect.quadTo(dp_15, 0, dp_15, dp2Px(14));
        mConnect.quadTo(dp_11, dp2Px(13), 0, dp_11);
        mConnect.close();
        Matrix rotateMatrix = new Matrix();
        rotateMatrix.postRotate(90);
        mConnect.transform(rotateMatrix);

        mLine = new Path();
        mLine.moveTo(0, 0);
        mLine.quadTo(dp2Px(24), dp2Px(4), dp2Px(27), dp2Px(14));
        mLine.transform(rotateMatrix);
        mLine.offset(-dp2Px(5), dp2Px(15));
    }


    /**
     * 0 draws the smallest body and 1 the largest; postInvalidate lets this be called off the UI
     * thread.
     */
    public void blowUpAndDeflateBalloon(float factor) {
        mFactor = factor;
        postInvalidate();
    }

    /**
     * Scales by densityDpi / 160 and keeps the fraction, e.g. 60 dp at 480 dpi is 180 px.
     */
    private float dp2Px(int dp) {
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        return dp * (metrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);
    }
}
