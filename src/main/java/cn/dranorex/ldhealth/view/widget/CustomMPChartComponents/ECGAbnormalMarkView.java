/*
 * Draws a chart marker as a red rounded pill with white text. refreshContent picks the text from
 * the highlighted entry's data, and draw then measures that text to size the pill, so content is
 * the state the two methods share. The pill is placed at the highlight's x position but at a fixed
 * top offset; the y position passed in is not used.
 */
package cn.dranorex.ldhealth.view.widget.CustomMPChartComponents;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.model.ecg.ECGPointSet;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.Utils;

import io.galvafen.utils.util.log.Logger;
import io.galvafen.utils.util.log.LoggerFactory;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * ECG 图表的波形标记类
 */

public class ECGAbnormalMarkView extends MarkerView {

    private Logger logger = LoggerFactory.getLogger(getClass().getSimpleName());

    public ECGAbnormalMarkView(Context context, int layoutResource) {
        super(context, layoutResource);
    }

    /**
     * Left unchanged when the entry data is neither an Integer nor a HashMap, so the previous
     * marker text is drawn again.
     */
    private String content = "";

    final float paddingLeftRight = Utils.convertDpToPixel(9f);
    final float paddingTopBottom = Utils.convertDpToPixel(3f);
    final float height = Utils.convertDpToPixel(16f);

    /**
     * Corner radius passed to drawRoundRect in raw pixels, unlike the dp-converted sizes above.
     */
    final float DEFAULT_BG_RXY = 35f;

    float width = 0f;

    private Paint mPaint = new Paint();

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        if (e.getData() instanceof Integer) {
            int type = (Integer) e.getData();
            content = ECGPointSet.translateTypeToStr(type);
        } else if (e.getData() instanceof HashMap) {
            // Both keys must be present; if either is missing the text is cleared. For a start of
            // 10:00:05 and an end of 10:02:30, the string resource gets the argument
            // 10:00:05-10:02:30.
            HashMap<String, Date> dateInfo = (HashMap<String, Date>) e.getData();

            Date dateStart = dateInfo.get("dateStart");
            Date dateEnd = dateInfo.get("dateEnd");
            if (dateStart == null || dateEnd == null) {
                content = "";
                return;
            }

            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");

            content = getContext().getResources().getString(R.string.ecg_graph_disconnect, sdf.format(dateStart) + "-" + sdf.format(dateEnd));
        }

    }

    @Override
    public void draw(Canvas canvas, float posx, float posy) {

        // The negative translate at the end of this method restores the canvas origin for the rest
        // of the chart drawing.
        float top = getContext().getResources().getDimensionPixelSize(R.dimen.dp_14);
        canvas.translate(posx, top);

        Rect bounds = new Rect();

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextAlign(Paint.Align.LEFT);

        mPaint.setTextSize(getContext().getResources().getDimensionPixelSize(R.dimen.font_11));
        //根据内容计算数据
        mPaint.getTextBounds(content, 0, content.length(), bounds);
        width = bounds.width();

        RectF rect = new RectF(0, 0, width + paddingLeftRight * 2, height + paddingTopBottom * 2);

        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(getContext().getResources().getColor(R.color.red));

        canvas.drawRoundRect(rect, DEFAULT_BG_RXY, DEFAULT_BG_RXY, mPaint);

        mPaint.setColor(getContext().getResources().getColor(R.color.white));
        // The baseline puts the middle of the font's top-to-bottom box at height / 2 +
        // paddingTopBottom, which is the vertical centre of the pill.
        canvas.drawText(
                content,
                paddingLeftRight,
                -mPaint.getFontMetrics().top - (mPaint.getFontMetrics().bottom - mPaint.getFontMetrics().top) / 2 + height / 2 + paddingTopBottom,
                mPaint
                );

        draw(canvas);
        canvas.translate(-posx, -top);
    }


}
