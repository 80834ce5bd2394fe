/*
 * Draws a horizontal strip of equal-width colored segments, one per status code, and lets callers
 * look up codes and the nearest abnormal code around a position. setStatus copies the codes into
 * mStatus, maps each to a color from the status_color array and schedules a redraw. onDraw then
 * splits the padded width evenly across those colors, while the lookups read the codes last set.
 */
package cn.dranorex.ldhealth.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.model.ecg.SportStatusType;

import io.galvafen.utils.util.log.Logger;
import io.galvafen.utils.util.log.LoggerFactory;

import java.util.ArrayList;
import java.util.List;

public class EcgStatusProgressBar extends View {
    private Logger logger = LoggerFactory.getLogger(getClass().getSimpleName());

    private List<Integer> mStatus;
    private int[] mStatusColor;
    private RectF mRectF;
    private Paint mPaint;
    private int[] mColors;

    public EcgStatusProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mRectF = new RectF();
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(dpToPx(4));

        // onDraw compares against index 5 of this array and setStatus reads indices 0 to 5, so the
        // resource needs at least six colors.
        mStatusColor = getContext().getResources().getIntArray(R.array.status_color);


        mStatus = new ArrayList<>();
    }

    public EcgStatusProgressBar(Context context) {
        this(context,null);
    }

    public EcgStatusProgressBar(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    private float minimumOffset = 1;

    public synchronized void setStatus(byte[] status){
        List<Integer> statusList = new ArrayList<>();
        for (int i = 0; i < status.length; i++) {
            // The cast sign-extends the byte, so values 128 to 255 arrive as negative codes and
            // get the default color.
            statusList.add((int)status[i]);
        }
        setStatus(statusList);

    }

    /**
     * Both overloads lock on this view. A null list throws inside the try and leaves mStatus
     * cleared. An empty list also clears mStatus but keeps the old mColors, which onDraw ignores
     * because it loops only up to mStatus.size().
     */
    public synchronized void setStatus(List<Integer> status) {
        try {
            if (mStatus != null) {
                mStatus.clear();
                mStatus.addAll(status);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }

        if(mStatus != null && mStatus.size()>0){
            mColors = new int[mStatus.size()];

            for (int i = 0; i < mStatus.size(); i++) {
                switch (mStatus.get(i)){
                    case 0:mColors[i] = mStatusColor[0];break;
                    case 1:mColors[i] = mStatusColor[1];break;
                    case 2:mColors[i] = mStatusColor[2];break;
                    case 3:mColors[i] = mStatusColor[3];break;
                    case 4:mColors[i] = mStatusColor[4];break;
                    case 5:
                        mColors[i] = mStatusColor[5];
                        Log.d("mStatus",""+i);
                        break;
                    // Codes outside 0 to 5 are drawn with the color of code 0.
                    default:mColors[i] = mStatusColor[0];break;
                }
            }
            Log.d("mStatus.size()",""+mStatus.size());
            postInvalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float top = (float) (canvas.getHeight() / 3.0);
        float w = canvas.getWidth() - getPaddingRight() - getPaddingLeft();
        float startX = getPaddingLeft();
        int size = mStatus.size();

        mRectF.top = (float) (canvas.getHeight() / 4.0);
        mRectF.bottom = (float) (canvas.getHeight() * 3.0 / 4.0);

        // Each segment gets an equal float share. For example, 300 px of content and 600 codes
        // give 0.5 px per segment. With no codes the loop below draws nothing.
        float preSize = w / size;

        for (int i = 0; i < size; i++) {
            mPaint.setColor(mColors[i]);


            mRectF.left = startX;
            // widen narrow abnormal segments so they stay visible
            if(mColors[i] == mStatusColor[5] && preSize < 2)
                mRectF.left = startX-2;
            mRectF.right = startX + preSize;
            canvas.drawRect(mRectF, mPaint);

            startX += preSize;

        }
    }

    /** @description: 获取附近的异常位置
     *
     * @param position: 当前报告位置
     * @return: 返回附近异常位置
     */
    public int getNearByAbnormalPosition(int position){

        // Returns -1 for an out-of-range position or when no SPORT_STATUS_ABNORMAL code lies within the window.
        if(position < 0 || position >= mStatus.size())return -1;
        if(mStatus.get(position) == SportStatusType.SPORT_STATUS_ABNORMAL) return position;

        // The window is 5% of the code count, truncated, and each loop stops before reaching it.
        // With 200 codes, length is 10 and offsets 1 to 9 are checked on each side. Below 20
        // codes, length is 0 and only the exact position can match.
        int length = (int) (mStatus.size() * 0.05);
        int position_pre = -1;
        int position_after = -1;

        for(int i = 1; (position + i) < mStatus.size() && i < length; i++ ){
            if(mStatus.get(position + i) == SportStatusType.SPORT_STATUS_ABNORMAL){
                position_after = (position + i);
                break;
            }
        }

        for (int i = 1; (position - i) >=0 && i < length; i++) {
            if(mStatus.get(position - i) == SportStatusType.SPORT_STATUS_ABNORMAL){
                position_pre = (position - i);
                break;
            }

        }

        // When abnormal codes lie on both sides, the closer one wins. An equal distance returns
        // the earlier one because the comparison is strict.
        if(position_pre != -1 && position_after != -1){
            if((position_after - position) < (position - position_pre)){
                return position_after;
            }else
                return position_pre;
        }else
            return position_pre != -1?position_pre:position_after;

    }

    private int dpToPx(int dp){
        // Scales by densityDpi over 160 and truncates, so 4 dp at 480 dpi gives 12 px.
        return  (int) (dp * (getContext().getResources().getDisplayMetrics().densityDpi / 160f));
    }

    public int getStatus(int position){
        // List.get throws for a position outside 0 to size-1, unlike getNearByAbnormalPosition,
        // which returns -1.
        return mStatus.get(position);
    }

    public int getStatusSize(){
        return mStatus.size();
    }
}
