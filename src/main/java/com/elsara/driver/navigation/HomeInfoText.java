/*
 * Formats a duration with TimeUtil.formatDuration and places it into either the last-info or the
 * now-info format string, then sets the result on the given TextView.
 */
package com.elsara.driver.navigation;

import android.widget.TextView;

import com.elsara.driver.R;
import com.elsara.taxicommon.util.TimeUtil;

public class HomeInfoText {
    public static void setLastInfo(TextView tv, long data) {
        String text = TimeUtil.formatDuration(data);
        String lastInfo = tv.getContext().getResources().getString(R.string.str_home_last_info_append, text);
        tv.setText(lastInfo);
    }

    public static void setNowInfo(TextView tv, long data) {
        String text = TimeUtil.formatDuration(data);
        String nowInfo = tv.getContext().getResources().getString(R.string.str_home_now_info_append, text);
        tv.setText(nowInfo);
    }

}
