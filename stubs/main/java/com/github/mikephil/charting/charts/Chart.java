// Stand-in for MPAndroidChart 3.0.x (not served here): base chart view: data, x axis, legend,
// description, highlights and markers, listeners, and jobs that wait for the view's size.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.*;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewParent;
import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.components.*;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.*;
import com.github.mikephil.charting.renderer.DataRenderer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;
import java.util.ArrayList;
import java.util.List;

public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends ViewGroup {
    protected T mData;
    protected boolean mLogEnabled = false, mTouchEnabled = true, mHighLightPerTapEnabled = true;
    protected boolean mDragDecelerationEnabled = true, mDrawMarkers = true;
    protected XAxis mXAxis;
    protected Legend mLegend;
    protected Description mDescription;
    protected ViewPortHandler mViewPortHandler;
    protected ChartAnimator mAnimator;
    protected DataRenderer mRenderer;
    protected Highlight[] mIndicesToHighlight;
    protected IMarker mMarker;
    protected OnChartValueSelectedListener mSelectionListener;
    protected OnChartGestureListener mGestureListener;
    protected ChartTouchListener mChartTouchListener;
    protected String mNoDataText = "No chart data available.";
    protected Paint mInfoPaint, mDescPaint, mLegendPaint;
    protected ArrayList<Runnable> mJobs = new ArrayList<>();

    public Chart(Context context) { super(context); init(); }
    public Chart(Context context, AttributeSet attrs) { super(context, attrs); init(); }

    protected void init() {
        setWillNotDraw(false);
        Utils.init(getContext());
        mViewPortHandler = new ViewPortHandler();
        mAnimator = new ChartAnimator();
        mXAxis = new XAxis();
        mLegend = new Legend();
        mDescription = new Description();
        mInfoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mInfoPaint.setColor(Color.rgb(247, 189, 51));
        mInfoPaint.setTextAlign(Paint.Align.CENTER);
        mInfoPaint.setTextSize(Utils.convertDpToPixel(12f));
        mDescPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLegendPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    /** Sets the data (kept, not copied) and recomputes ranges and offsets. */
    public void setData(T data) {
        // No default value formatter is put on the data sets here, and the view is invalidated at
        // once; the library's setData does neither and leaves the redraw to the caller.
        mData = data;
        if (data != null) notifyDataSetChanged();
        invalidate();
    }

    public T getData() { return mData; }
    /** Drops the data and highlights. */
    public void clear() {
        // The touch listener's last highlight is kept here, unlike the library, whose clear also
        // resets it to null.
        mData = null;
        mIndicesToHighlight = null;
        invalidate();
    }

    public abstract void notifyDataSetChanged();
    public abstract void calculateOffsets();
    public XAxis getXAxis() { return mXAxis; }
    public Legend getLegend() { return mLegend; }
    public void setDescription(Description desc) { if (desc != null) mDescription = desc; }
    public ViewPortHandler getViewPortHandler() { return mViewPortHandler; }
    public ChartAnimator getAnimator() { return mAnimator; }
    public float getXRange() { return mXAxis.mAxisRange; }
    public void setLogEnabled(boolean enabled) { mLogEnabled = enabled; }
    public void setTouchEnabled(boolean enabled) { mTouchEnabled = enabled; }
    public void setDragDecelerationEnabled(boolean enabled) { mDragDecelerationEnabled = enabled; }
    public boolean isDragDecelerationEnabled() { return mDragDecelerationEnabled; }
    public void setHighlightPerTapEnabled(boolean enabled) { mHighLightPerTapEnabled = enabled; }
    public boolean isHighlightPerTapEnabled() { return mHighLightPerTapEnabled; }
    public void setDrawMarkers(boolean enabled) { mDrawMarkers = enabled; }
    /** Old name of setDrawMarkers. */
    public void setDrawMarkerViews(boolean enabled) { setDrawMarkers(enabled); }
    public void setNoDataText(String text) { mNoDataText = text; }
    public void setMarker(IMarker marker) { mMarker = marker; }
    public void setRenderer(DataRenderer renderer) { if (renderer != null) mRenderer = renderer; }

    public boolean valuesToHighlight() {
        return mIndicesToHighlight != null && mIndicesToHighlight.length > 0 && mIndicesToHighlight[0] != null;
    }

    /** Sets the highlights (null clears them) without telling the selection listener. */
    public void highlightValues(Highlight[] highs) {
        mIndicesToHighlight = highs;
        if (mChartTouchListener != null)
            mChartTouchListener.setLastHighlighted(valuesToHighlight() ? highs[0] : null);
        invalidate();
    }

    /** Highlights high, or clears when it is null or matches no entry; tells the listener if asked. */
    public void highlightValue(Highlight high, boolean callListener) {
        Entry e = high == null || mData == null ? null : mData.getEntryForHighlight(high);
        mIndicesToHighlight = e == null ? null : new Highlight[]{high};
        if (mChartTouchListener != null) mChartTouchListener.setLastHighlighted(e == null ? null : high);
        if (callListener && mSelectionListener != null) {
            if (valuesToHighlight()) mSelectionListener.onValueSelected(e, high);
            else mSelectionListener.onNothingSelected();
        }
        invalidate();
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) { mSelectionListener = l; }
    public void setOnChartGestureListener(OnChartGestureListener l) { mGestureListener = l; }
    public OnChartGestureListener getOnChartGestureListener() { return mGestureListener; }
    /** The chart's own touch handling (a View.OnTouchListener goes to the View overload). */
    public void setOnTouchListener(ChartTouchListener l) { mChartTouchListener = l; }
    public ChartTouchListener getOnTouchListener() { return mChartTouchListener; }
    /** Runs job once the chart has a size (posted right away if it has one). */
    public void addViewportJob(Runnable job) {
        if (mViewPortHandler.hasChartDimens()) post(job);
        else mJobs.add(job);
    }

    public void disableScroll() {
        ViewParent parent = getParent();
        if (parent != null) parent.requestDisallowInterceptTouchEvent(true);
    }

    public void enableScroll() {
        ViewParent parent = getParent();
        if (parent != null) parent.requestDisallowInterceptTouchEvent(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Only the no-data text is drawn here; the library's base onDraw also computes the offsets
        // once when data is set.
        if (mData == null && mNoDataText != null && !mNoDataText.isEmpty())
            canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mInfoPaint);
    }

    protected void drawDescription(Canvas c) {
        if (!mDescription.isEnabled() || mDescription.getText() == null || mDescription.getText().isEmpty()) return;
        mDescPaint.setColor(mDescription.getTextColor());
        mDescPaint.setTextSize(mDescription.getTextSize());
        mDescPaint.setTextAlign(Paint.Align.RIGHT);
        c.drawText(mDescription.getText(), getWidth() - mViewPortHandler.offsetRight() - mDescription.getXOffset(),
                getHeight() - mViewPortHandler.offsetBottom() - mDescription.getYOffset(), mDescPaint);
    }

    /** Height the legend row takes under the content, 0 when it is off. */
    protected float getLegendHeight() {
        if (!mLegend.isEnabled()) return 0f;
        mLegendPaint.setTextSize(mLegend.getTextSize());
        Paint.FontMetrics fm = mLegendPaint.getFontMetrics();
        return fm.descent - fm.ascent + mLegend.getYOffset() * 2f;
    }

    /** One row at the bottom left: a form per custom entry, or per labelled data set, then its label. */
    protected void drawLegend(Canvas c) {
        // The legend is drawn as one unwrapped row at the bottom left whatever its alignment or
        // orientation, unlike the library, which lays it out through its legend renderer.
        if (!mLegend.isEnabled() || mData == null) return;
        List<LegendEntry> entries = mLegend.getCustom();
        if (entries == null) {
            entries = new ArrayList<>();
            for (int i = 0; i < mData.getDataSetCount(); i++) {
                IDataSet<?> set = mData.getDataSetByIndex(i);
                if (set.getLabel() != null && !set.getLabel().isEmpty())
                    entries.add(new LegendEntry(set.getLabel(), mLegend.getForm(), Float.NaN, Float.NaN, null, set.getColor()));
            }
        }
        mLegendPaint.setTextSize(mLegend.getTextSize());
        float size = mLegend.getFormSize(), x = mViewPortHandler.offsetLeft() + mLegend.getXOffset();
        float bottom = getHeight() - mLegend.getYOffset(), formTop = bottom - (mLegend.getTextSize() + size) / 2f;
        for (LegendEntry e : entries) {
            mLegendPaint.setColor(e.formColor);
            if (e.form == Legend.LegendForm.CIRCLE) c.drawCircle(x + size / 2f, formTop + size / 2f, size / 2f, mLegendPaint);
            else if (e.form != Legend.LegendForm.NONE) c.drawRect(x, formTop, x + size, formTop + size, mLegendPaint);
            x += size + mLegend.getXEntrySpace() / 2f;
            if (e.label == null) continue;
            mLegendPaint.setColor(mLegend.getTextColor());
            c.drawText(e.label, x, bottom - mLegendPaint.getFontMetrics().descent, mLegendPaint);
            x += mLegendPaint.measureText(e.label) + mLegend.getXEntrySpace();
        }
    }

    /** Draws the marker at each highlight whose entry exists and whose drawn position is in the content. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    protected void drawMarkers(Canvas c) {
        if (mMarker == null || !mDrawMarkers || !valuesToHighlight()) return;
        for (Highlight h : mIndicesToHighlight) {
            if (h == null) continue;
            IDataSet set = mData.getDataSetByIndex(h.getDataSetIndex());
            Entry e = mData.getEntryForHighlight(h);
            if (set == null || e == null || set.getEntryIndex(e) > set.getEntryCount() * mAnimator.getPhaseX()) continue;
            if (!mViewPortHandler.isInBounds(h.getDrawX(), h.getDrawY())) continue;
            mMarker.refreshContent(e, h);
            mMarker.draw(c, h.getDrawX(), h.getDrawY());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int size = (int) Utils.convertDpToPixel(50f);
        setMeasuredDimension(Math.max(getSuggestedMinimumWidth(), resolveSize(size, widthMeasureSpec)),
                Math.max(getSuggestedMinimumHeight(), resolveSize(size, heightMeasureSpec)));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).layout(l, t, r, b);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Any positive size is taken as the chart size here; the library only takes sizes below
        // 10000 pixels.
        if (w > 0 && h > 0) {
            mViewPortHandler.setChartDimens(w, h);
            for (Runnable job : mJobs) post(job);
            mJobs.clear();
        }
        if (mData != null) notifyDataSetChanged();
        else calculateOffsets();
        super.onSizeChanged(w, h, oldw, oldh);
    }
}
