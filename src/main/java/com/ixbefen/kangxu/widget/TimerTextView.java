/*
 * Counts a number of seconds down by one every second on the view's own message queue. The
 * countdown stops at zero or when the view is detached. Each tick redraws the text before
 * decrementing, so the starting value and zero are both shown.
 */
package com.ixbefen.kangxu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * Counts a time in seconds down to zero, once a second: "1天02:03:04", or "02:03:04" under a day.
 */
public class TimerTextView extends TextView {

    private long seconds;
    private boolean run;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Shows the value before decrementing it, so 00:00:00 is shown before the chain stops.
            show();
            if (seconds <= 0) {
                run = false;
                return;
            }
            seconds--;
            postDelayed(this, 1000);
        }
    };

    public TimerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The time left, in seconds. */
    public void setTimes(long seconds) {
        // Negative input is treated as 0. Setting a time does not start or stop a running count.
        this.seconds = Math.max(seconds, 0);
        show();
    }

    public boolean isRun() {
        return run;
    }

    public void start() {
        run = true;
        // Removing a pending tick first keeps repeated start calls from running two chains, which
        // would count down twice as fast.
        removeCallbacks(tick);
        post(tick);
    }

    private void show() {
        // Example: 93784 s is 1 day, with 7384 s left, which is 02:03:04, so the text is
        // 1天02:03:04.
        long days = seconds / 86400;
        String time = String.format(Locale.US, "%02d:%02d:%02d", seconds % 86400 / 3600, seconds % 3600 / 60, seconds % 60);
        setText(days > 0 ? days + "天" + time : time);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the chain so no tick is posted to a view that has left the window.
        removeCallbacks(tick);
        run = false;
        super.onDetachedFromWindow();
    }
}
