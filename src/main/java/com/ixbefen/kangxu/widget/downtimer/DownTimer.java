/*
 * Holds the settings of one countdown, built up through chained setters that each return this.
 * getmDateTv then styles the TextView given by setTextView and starts an Android CountDownTimer.
 * Each tick rebuilds the pattern text from the seconds left and colours every character.
 * setTextView must come before getmDateTv, since the styling and the first show both use the view.
 */
package com.ixbefen.kangxu.widget.downtimer;

import android.os.CountDownTimer;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.widget.TextView;

import java.util.Locale;

/**
 * A countdown of TimerUtils, set up in a chain and shown in a TextView from getmDateTv() on; the
 * separators of the pattern take the gap colour, the digits the text colour.
 */
public class DownTimer {

    private final long seconds;
    private final String pattern;
    private final int drawableId;
    /**
     * Left, top, right, bottom in pixels. It stays null until setTimerPadding is called, and then
     * the view's padding is left alone.
     */
    private int[] padding;
    /**
     * Boxed so null can mean no colour span, leaving the view's own text colour.
     */
    private Integer textColor;
    private Integer gapColor;
    /**
     * 0 or less leaves the view's text size as it is.
     */
    private int textSize;
    private EndCallback endCallback;
    private TextView textView;
    private CountDownTimer timer;

    DownTimer(long seconds, String pattern, int drawableId) {
        this.seconds = seconds;
        this.pattern = pattern;
        this.drawableId = drawableId;
    }

    public DownTimer setTimerPadding(int left, int top, int right, int bottom) {
        padding = new int[]{left, top, right, bottom};
        return this;
    }

    public DownTimer setTimerTextColor(int color) {
        textColor = color;
        return this;
    }

    /** In pixels. */
    public DownTimer setTimerTextSize(int size) {
        textSize = size;
        return this;
    }

    public DownTimer setTimerGapColor(int color) {
        gapColor = color;
        return this;
    }

    public DownTimer setOnClick(EndCallback callback) {
        endCallback = callback;
        return this;
    }

    public DownTimer setTextView(TextView textView) {
        this.textView = textView;
        return this;
    }

    /** Styles the text view, starts (or restarts) the countdown in it and returns it. */
    public TextView getmDateTv() {
        // A drawable id of 0 means no background is set.
        if (drawableId != 0) {
            textView.setBackgroundResource(drawableId);
        }
        if (padding != null) {
            textView.setPadding(padding[0], padding[1], padding[2], padding[3]);
        }
        if (textSize > 0) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        // Cancels a countdown started by an earlier call, so restarting does not leave two timers
        // writing to the view.
        if (timer != null) {
            timer.cancel();
        }
        // Shows the full time at once, before the timer's first tick.
        show(seconds);
        timer = new CountDownTimer(seconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds the milliseconds up. Example: 4200 ms shows 5 and 1 ms shows 1, so 0
                // appears only from onFinish.
                show((millisUntilFinished + 999) / 1000);
            }

            @Override
            public void onFinish() {
                show(0);
                if (endCallback != null) {
                    endCallback.onEnd();
                }
            }
        }.start();
        return textView;
    }

    /** Stops the countdown where it is; the end callback does not fire. */
    public void cancel() {
        // Before getmDateTv there is no timer yet, so this does nothing.
        if (timer != null) {
            timer.cancel();
        }
    }

    private void show(long left) {
        // Example with "dd天HH:mm:ss" and 93784 s: 01天02:03:04. Markers missing from the pattern
        // are skipped, and the units are not carried over. Without "dd", a day's worth of hours
        // does not show.
        String text = pattern
                .replace("dd", two(left / 86400)).replace("HH", two(left % 86400 / 3600))
                .replace("mm", two(left % 3600 / 60)).replace("ss", two(left % 60));
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        for (int i = 0; i < text.length(); i++) {
            // Each character gets its own span: digits take the text colour and every other
            // character takes the gap colour.
            Integer color = Character.isDigit(text.charAt(i)) ? textColor : gapColor;
            if (color != null) {
                builder.setSpan(new ForegroundColorSpan(color), i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        textView.setText(builder);
    }

    private static String two(long value) {
        return String.format(Locale.US, "%02d", value);
    }
}
