/*
 * Draws one oval split into two hard-edged color parts for sugar and fat percentages, with each
 * percentage printed in white over its part. updateValue stores the pair and redraws, and the
 * 60/40 defaults show until it is called.
 */
package cn.dranorex.ldhealth.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import cn.dranorex.ldhealth.R;

public class EnergyIngredientView extends View {
    private int mSugarRatio = 60;
    private int mFatRatio = 40;

    private Paint mPaint;

    private int[] mColors;

    public EnergyIngredientView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint = new Paint();

        mPaint.setAntiAlias(true);
        mColors = getContext().getResources().getIntArray(R.array.energy_bar_color);
    }


    public EnergyIngredientView(Context context) {
        this(context, null);
    }

    public EnergyIngredientView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * @description: 更新值
     *
     * @param sugarRatio
     * @param fatRation
     */
    public void updateValue(int sugarRatio, int fatRation){
        // Both values must be strictly between 0 and 100, or the whole call is ignored. Their sum
        // is not checked, so 70 and 50 are both accepted.
        if (sugarRatio >= 100 || sugarRatio <= 0) return;
        if (fatRation >= 100 || fatRation <= 0) return;
        this.mSugarRatio = sugarRatio;
        this.mFatRatio = fatRation;
        invalidate();
    }


    /** @description: 获取糖占比
     *
     * @return
     */
    public int sugarRatio(){
        return this.mSugarRatio;
    }

    /** @description: 获取脂肪占比
     *
     * @return
     */
    public int fatRatio(){
        return this.mFatRatio;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (mSugarRatio >= 100 || mSugarRatio <= 0) return;

        int w = canvas.getWidth() - getPaddingLeft() - getPaddingRight();
        int h = canvas.getHeight() - getPaddingTop() - getPaddingBottom();

        float totalWidth = w * 0.96f;
        float totalHeight = h * 0.7f;
        float startX = w * 0.02f;

        float sugarWidth = (mSugarRatio/100f)*totalWidth;
        float fatWidth = (mFatRatio/100f)*totalWidth;

        // Repeating each color at the sugar stop makes a sharp split instead of a blend. For
        // example, 60 puts the edge 60% across the oval.
        Shader shader = new LinearGradient(startX, 0, startX + totalWidth, 0,
                new int[]{mColors[0],mColors[0],mColors[1],mColors[1]},
                new float[]{0,mSugarRatio/100f,mSugarRatio/100f,1},
                Shader.TileMode.CLAMP);

        RectF rectF = new RectF(startX,h/2f - totalHeight/2,startX + totalWidth,h/2f + totalHeight/2);

        mPaint.setShader(shader);
        canvas.drawOval(rectF,mPaint);

        mPaint.setShader(null);
        mPaint.setColor(getResources().getColor(R.color.white));
        mPaint.setTextSize(35f);
        // Labels use fixed pixel offsets from each part's center. With w 500 the oval spans 10 to
        // 490, so 60/40 places the sugar text at x 139 and the fat text at 369.
        canvas.drawText(mSugarRatio +"%",startX+sugarWidth/2 - 15f,h/2f+15f,mPaint);

        canvas.drawText(mFatRatio +"%",startX+sugarWidth+fatWidth/2 - 25f,h/2f+15f,mPaint);
    }
}
