/*
 * Wraps a FrameLayout so that, on every touch event it dispatches, it asks its parent to stop or
 * resume intercepting touches. By default the gesture stays with this layout's children, and
 * setAllowInterceptTouchEvent changes the request.
 */
package cn.dranorex.ldhealth.view.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class DisInterceptFrameLayout extends FrameLayout {
    private boolean mAllowIntercept = true;
    public DisInterceptFrameLayout(Context context) {
        super(context);
    }

    public DisInterceptFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DisInterceptFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DisInterceptFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if(getParent() != null){
            // The flag is passed straight through. True, the default, asks the parent not to
            // intercept, and false lets it intercept again from the next event.
            getParent().requestDisallowInterceptTouchEvent(mAllowIntercept);
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setAllowInterceptTouchEvent(boolean isAllowIntercept){
        mAllowIntercept = isAllowIntercept;
    }
}
