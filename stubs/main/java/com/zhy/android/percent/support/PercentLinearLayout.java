// Stand-in for percent-support-extends' com.zhy.android.percent.support.PercentLinearLayout (not
// served here): a plain LinearLayout, inflated from layouts; no percent attributes.
package com.zhy.android.percent.support;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class PercentLinearLayout extends LinearLayout {
    public PercentLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
