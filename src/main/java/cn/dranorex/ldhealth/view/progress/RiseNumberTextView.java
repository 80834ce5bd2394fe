package cn.dranorex.ldhealth.view.progress;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text view for a rising number; RiseNumberBase names it and its end listener.
 */
public class RiseNumberTextView extends TextView {

    public RiseNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface EndListener {
        void onEndFinish();
    }
}
