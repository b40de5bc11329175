package com.ixbefen.kangxu.widget.downtimer;

/**
 * Told when a countdown of TimerUtils reaches zero.
 */
public interface EndCallback {
    void onEnd();
}
