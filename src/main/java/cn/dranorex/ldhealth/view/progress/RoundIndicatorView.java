/*
 * Draws a gauge: a ring of four colored arcs spanning 270 degrees with a gap at the bottom, five
 * fixed scale labels around it, and a glowing dot on the ring whose angle follows currentNum.
 * currentNum is changed either at once with setCurrentNum or gradually with animateToNum, whose
 * ObjectAnimator calls that setter on each frame. The setter invalidates, so every change ends in
 * onDraw. onDraw derives radius from the measured width, moves the origin to the gauge center,
 * then draws ring, labels and dot in that order. The view's context has to be an Activity because
 * onDraw casts it to one.
 */
package cn.dranorex.ldhealth.view.progress;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;

import cn.dranorex.ldhealth.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class RoundIndicatorView extends View {
    /**
     * 半径
     */
    private int radius;

    /**
     * paint strokes the ring arcs in drawRound and is also handed to drawTextTool; paint_3 fills
     * the position dot in drawCircle.
     */
    private Paint paint;
    private Paint paint_2;
    private Paint paint_3;
    private Paint paint_4;

    /**
     * 数值的最大值
     */
    private int maxNum = 0;

    /**
     * 外圆的内弧宽度
     */
    private int sweepInWidth;
    /**
     * 外圆的外弧宽度
     */
    private int sweepOutWidth;

    /**
     * 当前的数值
     */
    private int currentNum = 0;

    /**
     * 起始角度
     */
    private int startAngle;

    /**
     * Set in onMeasure; onDraw centers on mWidth, and drawPointAndText picks its text size from
     * it.
     */
    private int mWidth;
    private int mHeight;
    /**
     * 总的角度
     */
    private int sweepAngle;

    /**
     * 刻度对应的文字。
     */
    private String[] text = {"较差", "中等", "良好", "优秀", "极好"};

    /**
     * 竖 线颜色
     */
    private int[] indicatorColor = {0xFFFFFFFF, 0xFFFFFFFF, 0xFFFFFFFF, 0xFFFFFFFF};

    private Context context;

    public int getCurrentNum() {
        return currentNum;
    }

    /**
     * ObjectAnimator in animateToNum calls this setter by reflection through the property name
     * "currentNum", so renaming it stops the animation.
     */
    public void setCurrentNum(int currentNum) {
        this.currentNum = currentNum;
        invalidate();
    }

    public RoundIndicatorView(Context context) {
        this(context, null);
    }

    /**
     * Alias for animateToNum: the value is animated, not set at once.
     */
    public void setCurrentNumAnim(int currentNum) {

        animateToNum(currentNum);
    }


    public RoundIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void animateToNum(int currentNum) {

        // Duration grows with the distance as a share of maxNum. With maxNum 200, going from 0 to
        // 100 gives 100 / 200 * 1500 + 500 = 1250 ms. A jump past maxNum, say 0 to 600, gives 5000
        // ms, which the next line caps at 4000 ms.
        float duration = Math.abs(currentNum - this.currentNum) / (float) maxNum * 1500 + 500;

        // Given a single value, the animator reads its start value through getCurrentNum and then
        // calls setCurrentNum with each intermediate int.
        ObjectAnimator va = ObjectAnimator.ofInt(this, "currentNum", currentNum);
        va.setDuration((long) Math.min(duration, 4000));
        // The listener only logs each animated value; the redraw comes from the invalidate in
        // setCurrentNum.
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int currentValue = (int) animation.getAnimatedValue();
                System.out.println("jingli===>" + currentValue);
            }
        });
        va.start();
    }

    public RoundIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // context is stored first because initAttr reads it to obtain the styled attributes.
        this.context = context;
        setBackgroundColor(Color.WHITE);
        initAttr(attrs);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setDither(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);

        paint_2 = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint_3 = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint_4 = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    private void initAttr(AttributeSet attrs) {
        // Defaults when an attribute is absent are maxNum 200, a start angle of 135 degrees and a
        // sweep of 270, so the ring runs from lower left through the top to lower right.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RoundIndicatorView);
        maxNum = ta.getInt(R.styleable.RoundIndicatorView_max_number, 200);
        startAngle = ta.getInt(R.styleable.RoundIndicatorView_start_angle, 135);
        sweepAngle = ta.getInt(R.styleable.RoundIndicatorView_sweep_angle, 270);
        // The larger of 5 dp and 10 dp, so the ring stroke is 10 dp wide.
        sweepOutWidth = Math.max(dp2px(5), dp2px(10));
        ta.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int wSize = MeasureSpec.getSize(widthMeasureSpec);
        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        int hSize = MeasureSpec.getSize(heightMeasureSpec);
        int hMode = MeasureSpec.getMode(heightMeasureSpec);

        // An exact spec is used as given; any other mode falls back to 300 dp by 400 dp, without
        // applying an AT_MOST limit.
        if (wMode == MeasureSpec.EXACTLY) {
            mWidth = wSize;
        } else {
            mWidth = dp2px(300);
        }

        if (hMode == MeasureSpec.EXACTLY) {
            mHeight = hSize;
        } else {
            mHeight = dp2px(400);
        }
        setMeasuredDimension(mWidth, mHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The radius is a quarter of the width, and the center sits half the width across and a
        // third of it down; a 1080 px wide view gets radius 270 centered at (540, 360).
        radius = getMeasuredWidth() / 4;
        canvas.save();
        canvas.translate(mWidth / 2, mWidth / 3);
        drawRound(canvas);
        // The label offset is the screen width divided by 200, e.g. 5 px on a 1080 px screen,
        // passed as both x and y of the label center.
        int mWWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
        Log.e("屏幕宽度",mWWidth+"   "+ mWWidth / 200);
        drawPointAndText(mWWidth / 200, mWWidth / 200, radius, canvas);
        drawIndicator(canvas);
        canvas.restore();
    }
    /**
     * 获取 小球的轨迹圆
     * @return
     */
    public int getCircleHeight()
    {
        return radius;
    }

    /**
     * Turns currentNum into the dot's angle along the 270-degree ring with a piecewise scale that
     * matches the labels. Values up to 40 sit at the start, 40 to 100 cover the first half, 100 to
     * 160 the next third and 160 to 200 the last sixth.
     */
    private void drawIndicator(Canvas canvas) {
        canvas.save();
        paint_2.setStyle(Paint.Style.STROKE);

        int sweep = 0;
        // Above maxNum the dot goes to the end of the sweep.
        if (currentNum <= maxNum) {
            double zhb = 0;
            if (currentNum <= 40)
                zhb = 0;
            else if (currentNum <= 100 && currentNum > 40) {
                int i = currentNum - 40;
                String txdouble =  txdouble(i,60);
                zhb = Double.parseDouble(txdouble)*0.5;
            } else if (currentNum <= 160 && currentNum > 100) {
                int i = currentNum - 100;
                String txdouble =  txdouble(i,60);
                String txdouble2 =  txdouble(1,3);
                zhb = Double.parseDouble(txdouble)*Double.parseDouble(txdouble2)+0.5;
            }else if (currentNum <= 200 && currentNum > 160) {
                int i = currentNum - 160;
                String txdouble =  txdouble(i,40);
                String txdouble2 =  txdouble(1,6);
                String txdouble3 =  txdouble(1,3);
                zhb = Double.parseDouble(txdouble)*Double.parseDouble(txdouble2)+Double.parseDouble(txdouble3)+ 0.5;
            }

            // A currentNum above 200 but not above maxNum matches none of the bands and keeps zhb
            // at 0.
            sweep=(int)(270*zhb);
        } else {
            sweep = sweepAngle;
        }
        paint_2.setStrokeWidth(-1);
        Shader shader = new SweepGradient(0, 0, indicatorColor, null);
        paint_2.setShader(shader);

        int w = dp2px(10);

        RectF rectF2 = new RectF(
                -radius - w, -radius - w, radius + w,
                radius + w);
        // Only the dot is drawn here, at angle startAngle plus sweep.
        drawCircle(canvas, sweep);
        canvas.restore();
    }

    /**
     * 保留3位小数
     *
     * @param x 被除数
     * @param y 除数
     * @return 返回一个 保留3位小数点的商
     */
    public static String txdouble(double x, double y) {
        // The US symbols keep '.' as the decimal separator, which Double.parseDouble in
        // drawIndicator relies on. DecimalFormat rounds the quotient half-even to three places, so
        // 1 / 3 becomes "0.333".
        DecimalFormat df = new DecimalFormat("0.000", DecimalFormatSymbols.getInstance(Locale.US));// 格式化小数
        return df.format((float) x / y);// 返回的是String类型
    }

    /**
     * 绘画那白色的东东
     * @param canvas
     * @param sweep
     */
    private void drawCircle(Canvas canvas, int sweep) {
        // The dot sits on the middle of the ring stroke, radius + 10 dp from the center, at polar
        // angle startAngle + sweep. The angle runs clockwise because the y axis points down. With
        // radius 270 px, 10 dp = 30 px and an angle of 270, it lands at (0, -300), the top.
        float w = (float) ((radius + dp2px(10)) * Math.cos(Math.toRadians(startAngle + sweep)));
        float h = (float) ((radius + dp2px(10)) * Math.sin(Math.toRadians(startAngle + sweep)));
        paint_3.setStyle(Paint.Style.FILL);
        paint_3.setColor(Color.WHITE);
        // A SOLID blur keeps the 6 dp dot opaque and adds a 3 dp glow around it.
        paint_3.setMaskFilter(new BlurMaskFilter(dp2px(3), BlurMaskFilter.Blur.SOLID));
        canvas.drawCircle(w, h, dp2px(6), paint_3);
    }

    /**
     * 绘制文字
     *
     * @param canvas
     * @param text
     * @param paint
     */
    @SuppressLint("ResourceType")
    private void drawTextTool(Canvas canvas, int num1, int num2, String text, Paint paint) {
        // Centers the text horizontally around num1 and puts its baseline 15 dp below the top of
        // the radius, shifted by num2. The style goes back to STROKE afterwards because callers
        // pass the shared ring paint.
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(sp2px(12));
        paint.setColor(Color.parseColor(getResources().getString(R.color.black_666666)));
        float width = paint.measureText(text);
        canvas.drawText(text, -width / 2 + num1, -radius + dp2px(15) + num2, paint);
        paint.setStyle(Paint.Style.STROKE);
    }

    /**
     * 画圆环
     *
     * @param canvas
     */
    private void drawRound(Canvas canvas) {
        // The arcs use fixed angles rather than startAngle or sweepAngle: 135–180, 180–270,
        // 270–360 and 360–405, the last being 0–45. They lie on a rectangle 10 dp outside radius,
        // the circle the dot follows, and the first and 270–360 arcs share one color.
        canvas.save();
        paint.setStrokeWidth(sweepOutWidth);
        int w = dp2px(10);
        int startColor = Color.parseColor("#F68032");
        int colorGreen = Color.parseColor("#6ACF5E");
        int endColor = Color.parseColor("#F68032");
        int start_color = Color.parseColor("#E83228");
        RectF rectF2 = new RectF(
                -radius - w, -radius - w, radius + w,
                radius + w);
        paint.setColor(startColor);
        canvas.drawArc(rectF2, 135, 45, false, paint);
        paint.setColor(colorGreen);
        canvas.drawArc(rectF2, 180, 90, false, paint);
        paint.setColor(start_color);
        canvas.drawArc(rectF2, 360, 45, false, paint);
        paint.setColor(endColor);
        canvas.drawArc(rectF2, 270, 90, false, paint);

        canvas.restore();
    }

    /**
     * applyDimension returns a float and the cast truncates, e.g. 10 dp at density 2.625 is 26.25
     * and becomes 26 px.
     */
    protected int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    protected int sp2px(int sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
    }


    /**
     * 获取屏幕的长和宽
     *
     * @param context
     * @return
     */
    public static DisplayMetrics getScreenMetrics(Context context) {
        // Fills a DisplayMetrics from the default display of the window service.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    /**
     * 绘制刻度
     *
     * @param canvas
     */
    private void drawScale(Canvas canvas) {
        canvas.save();
        // Rotates to the ring start, then steps in sixths of the sweep (45 degrees by default),
        // drawing labels with fixed offsets at steps 0, 1, 3, 5 and 6.
        float angle = sweepAngle / 6f;
        canvas.rotate(startAngle - 270);
        for (int i = 0; i <= 6; i++) {
            if (i == 0) {
                drawTextTool(canvas, 50, -100, "40", paint);
            } else if (i == 1) {
                drawTextTool(canvas, 0, -100, "60", paint);
            } else if (i == 3) {
                drawTextTool(canvas, 0, -100, "100", paint);
            } else if (i == 5) {
                drawTextTool(canvas, 0, -100, "160", paint);
            } else if (i == 6) {
                drawTextTool(canvas, -50, -100, "200", paint);
            }
            Log.e("逆时针角度",angle+"   逆时针角度");

            canvas.rotate(angle);
        }
        canvas.restore();
    }

    /**
     * Extra gap between the ring and each label in drawPointAndText; every width band there sets
     * it to 2.
     */
    int mStrokeWidthBig = 2;//长刻度线画笔宽度
    private int mEdge;//圆内接四边形边长的一半

    /**
     * @param CenterX 圆心x坐标
     * @param CenterY 圆心y坐标
     * @param mRadius 绘制文字的圆半径
     * @param canvas  画布
     */
    private void drawPointAndText(float CenterX, float CenterY, float mRadius, Canvas canvas) {

        int textSize = 0;

        // Text size in px by view width: up to 480 gives 15, up to 720 gives 20, up to 1080 gives
        // 35 and beyond that 45. A width of 0 leaves it at 0.
        if (mWidth > 0 && mWidth <= 480) {
            textSize = 15;
            mStrokeWidthBig = 2;
        } else if (mWidth > 480 && mWidth <= 720) {
            textSize = 20;
            mStrokeWidthBig = 2;
        } else if (mWidth > 720 && mWidth <= 1080) {
            textSize = 35;
            mStrokeWidthBig = 2;
        } else if (mWidth > 1080) {
            textSize = 45;

            mStrokeWidthBig = 2;
        }
        // mEdge is the x and y offset of a point at 45 degrees on the circle, r / √2; radius 270
        // gives 190 after truncation.
        mEdge = (int) Math.sqrt(mRadius * mRadius / 2);
        Paint paint = new Paint();
        paint.setColor(getResources().getColor(R.color.black_666666));
        paint.setAntiAlias(true);
        paint.setTextSize(textSize);
        // Labels 40, 60, 100, 160 and 200 go at lower left, left, top, right and lower right, the
        // angles where drawIndicator puts the dot for those values. Expressions such as 400 / 10
        // are integer division and print as "40".
        canvas.drawText(400 / 10 + "", CenterX - mEdge - mStrokeWidthBig - 2 * textSize - dp2px(16), mEdge + CenterY + 20, paint);
        canvas.drawText(600 / 10 + "", CenterX - mRadius - mStrokeWidthBig - 2 * textSize - dp2px(13), CenterY + 10, paint);
        canvas.drawText(1000 / 10 + "", CenterX - textSize, CenterY - mRadius - mStrokeWidthBig - textSize - dp2px(10), paint);
        canvas.drawText(1600 / 10 + "", CenterX + mRadius + mStrokeWidthBig + textSize + dp2px(7), 10 + CenterY, paint);
        canvas.drawText(2000 / 10 + "", mEdge + CenterX + mStrokeWidthBig + textSize + dp2px(9), mEdge + CenterY + 30, paint);
    }



}
