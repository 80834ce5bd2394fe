// Stand-in for percent-support-extends' com.zhy.android.percent.support.PercentRelativeLayout (not
// served here): a plain RelativeLayout, inflated from layouts; no percent attributes.
package com.zhy.android.percent.support;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class PercentRelativeLayout extends RelativeLayout {
    public PercentRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
