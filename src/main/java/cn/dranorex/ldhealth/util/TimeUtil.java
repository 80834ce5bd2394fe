/*
 * Formats a millisecond count as minutes and seconds with localized unit strings.
 */
package cn.dranorex.ldhealth.util;

import android.content.Context;

import cn.dranorex.ldhealth.R;

public class TimeUtil {

    /**
     * 将毫秒值换成带时间单位的时间
     *
     * @param context
     * @param ms
     * @return
     */
    public static String timeParseMS(Context context, long ms) {

        // Hours are folded into minutes, so 3,725,000 ms gives 62 minutes 5 seconds. Below one
        // minute only seconds are shown, and inputs under 1000 give 0 seconds.
        int minute = (int) (ms / 60000);
        int second = (int) ((ms % 60000) / 1000);

        if (minute > 0) {
            return minute + context.getString(R.string.min) + second + context.getString(R.string.second);
        } else {
            return second + context.getString(R.string.second);
        }

    }
}
