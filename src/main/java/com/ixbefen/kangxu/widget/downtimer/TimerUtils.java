package com.ixbefen.kangxu.widget.downtimer;

import android.content.Context;

/**
 * Makes the countdowns shown on product pages.
 */
public class TimerUtils {

    /**
     * A countdown of the given seconds, shown with the pattern ("dd天HH:mm:ss": dd, HH, mm and ss
     * are replaced by the days, hours, minutes and seconds left) on the drawable as background.
     * type is the display style; 0, digits on the drawable, is the one there is.
     */
    public static DownTimer getTimer(int type, Context context, long seconds, String pattern, int drawableId) {
        return new DownTimer(seconds, pattern, drawableId);
    }
}
