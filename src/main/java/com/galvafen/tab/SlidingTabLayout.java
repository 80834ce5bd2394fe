/*
 * Keeps the tab views as children of an inner TabStrip, which also draws the indicator. populate
 * rebuilds the strip whenever the tab list, the layout mode or the pager changes, then selects the
 * pager's current page. While the pager scrolls, pageListener moves the indicator part of the way
 * to the next tab and scrolls the row to centre that point. When a page settles, the listener
 * marks its tab selected.
 */
package com.galvafen.tab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.List;

/**
 * A scrollable row of caller-made tab views tied to a ViewPager: tapping a tab turns the pager,
 * turning the pager selects the tab (View.setSelected) and slides an indicator under it.
 * Indicator settings take resource ids; 0 keeps the current value.
 */
public class SlidingTabLayout extends HorizontalScrollView {
    private final TabStrip strip;
    /**
     * The caller's tab views in page order; tab i turns the pager to page i.
     */
    private List<View> customViews;
    private ViewPager viewPager;
    private boolean distributeEvenly;
    /**
     * Added to a pager in setViewPager, and removed when another pager replaces it.
     */
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // position is the leftmost visible page and positionOffset the fraction, 0 to 1,
            // scrolled toward the next, so the indicator and the row follow the swipe.
            strip.moveTo(position, positionOffset);
            scrollToTab(position, positionOffset);
        }

        @Override
        public void onPageSelected(int position) {
            select(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        strip = new TabStrip(context);
        addView(strip, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setCustomViews(List<View> views) {
        customViews = views;
        populate();
    }

    /** Tabs share the width equally instead of taking their own widths. */
    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
        // fillViewport stretches the strip to the scroll view's width, which the weight-1 tabs
        // then share.
        setFillViewport(distributeEvenly);
        populate();
    }

    public void setSelectedIndicatorColor(@ColorRes int colorRes) {
        if (colorRes != 0) strip.paint.setColor(ContextCompat.getColor(getContext(), colorRes));
        strip.invalidate();
    }

    public void setSelectedIndicatorVisible(boolean visible) {
        strip.visible = visible;
        strip.invalidate();
    }

    /** Indicator width, centred under the tab; without one it spans the whole tab. */
    public void setSelectedIndicatorWidth(@DimenRes int widthRes) {
        if (widthRes != 0) strip.indicatorWidth = getResources().getDimensionPixelSize(widthRes);
        strip.invalidate();
    }

    public void setSelectedIndicatorheight(@DimenRes int heightRes) {
        if (heightRes != 0) strip.indicatorHeight = getResources().getDimensionPixelSize(heightRes);
        strip.invalidate();
    }

    public void setViewPager(ViewPager pager) {
        // The old pager loses the listener first, so it no longer moves this row.
        if (viewPager != null) viewPager.removeOnPageChangeListener(pageListener);
        viewPager = pager;
        if (pager != null) pager.addOnPageChangeListener(pageListener);
        populate();
    }

    private void populate() {
        strip.removeAllViews();
        if (customViews == null) return;
        for (int i = 0; i < customViews.size(); i++) {
            View tab = customViews.get(i);
            ViewParent parent = tab.getParent();
            // A view can have only one parent, so a tab still held by another layout is taken out
            // first.
            if (parent instanceof ViewGroup) ((ViewGroup) parent).removeView(tab);
            // Evenly: width 0 with weight 1, so n tabs each get 1/n of the strip; otherwise each
            // tab keeps its own width.
            LinearLayout.LayoutParams lp = distributeEvenly
                    ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a pager, the click only turns it, and onPageSelected then selects the
                    // tab; without one, the tab is selected directly.
                    if (viewPager != null) viewPager.setCurrentItem(position);
                    else select(position);
                }
            });
            strip.addView(tab, lp);
        }
        // Without a pager, the first tab starts selected.
        select(viewPager != null ? viewPager.getCurrentItem() : 0);
    }

    private void select(int position) {
        for (int i = 0; i < strip.getChildCount(); i++) {
            // Only the tab at position is selected; a position out of range selects none.
            strip.getChildAt(i).setSelected(i == position);
        }
        strip.moveTo(position, 0f);
    }

    private void scrollToTab(int position, float offset) {
        View tab = strip.getChildAt(position);
        if (tab == null) return;
        // Example: a 100px tab at left 200, half way to the next tab (offset 0.5), in a 400px row
        // gives x = 250, then scrolls to 250 - 150 = 100, which centres that span.
        // HorizontalScrollView clamps the scroll to its range.
        int x = tab.getLeft() + (int) (offset * tab.getWidth());
        scrollTo(x - (getWidth() - tab.getWidth()) / 2, 0);
    }

    /** The row holding the tabs; draws the indicator along its bottom edge. */
    private static class TabStrip extends LinearLayout {
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        boolean visible = true;
        int indicatorWidth;
        int indicatorHeight;
        int position;
        float offset;

        TabStrip(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setWillNotDraw(false);
            // The default height is 2dp in pixels, e.g. 6px at density 3.
            indicatorHeight = Math.round(2 * context.getResources().getDisplayMetrics().density);
        }

        void moveTo(int position, float offset) {
            this.position = position;
            this.offset = offset;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            View tab = getChildAt(position);
            // Nothing is drawn when the indicator is hidden, when there is no tab at position, or
            // when its height is zero.
            if (!visible || tab == null || indicatorHeight <= 0) return;
            float left = tab.getLeft(), right = tab.getRight();
            View next = getChildAt(position + 1);
            if (offset > 0f && next != null) {
                // Each edge moves the same fraction toward the next tab's edge: a tab at 0 to 100
                // with the next at 100 to 250 and offset 0.5 gives 50 to 175.
                left += offset * (next.getLeft() - left);
                right += offset * (next.getRight() - right);
            }
            if (indicatorWidth > 0) {
                float centre = (left + right) / 2;
                // A fixed width keeps the centre found above and replaces only the span.
                left = centre - indicatorWidth / 2f;
                right = centre + indicatorWidth / 2f;
            }
            // Drawn as a band indicatorHeight tall along the strip's bottom edge.
            canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), paint);
        }
    }
}
