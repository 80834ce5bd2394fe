package cn.dranorex.ldhealth.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Container of the heart rate chart in the ECG report rows (item_hr_report).
 */
public class ReportFrameLayout extends FrameLayout {

    public ReportFrameLayout(Context context) {
        super(context);
    }

    public ReportFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReportFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
