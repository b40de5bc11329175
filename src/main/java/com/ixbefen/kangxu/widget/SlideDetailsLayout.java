/*
 * Stacks two full-height children and moves both by one shared offset. The offset runs from 0
 * (first child fills the view) to minus the height (second child fills it). onInterceptTouchEvent
 * takes over a vertical drag only at the scroll edge of the visible child. onTouchEvent then
 * follows the finger, and on release moveTo settles to OPEN or CLOSE. The status changes at the
 * start of a move, so the listener hears of it before any animation ends.
 */
package com.ixbefen.kangxu.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Two pages on top of each other, as on a product page: its first child (the summary) and below
 * it the second (the details). Pulling up at the end of the summary opens the details, pulling
 * down at the top of the details closes them; a pull of less than a fifth of the height springs
 * back.
 */
public class SlideDetailsLayout extends ViewGroup {

    /**
     * The enum constants name the settled position: CLOSE shows the first child, OPEN the second.
     */
    public enum Status {
        CLOSE, OPEN
    }

    private Status status = Status.CLOSE;
    private OnSlideDetailsListener listener;
    /**
     * Shared vertical shift of both children, kept between minus the height and 0 by onTouchEvent.
     */
    private float offset;
    private float downY;
    /**
     * The offset at the moment the finger went down. The spring-back test measures the drag
     * against it.
     */
    private float startOffset;
    private final int touchSlop;

    public SlideDetailsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSlideDetailsListener(OnSlideDetailsListener listener) {
        this.listener = listener;
    }

    public void smoothOpen(boolean smooth) {
        moveTo(Status.OPEN, smooth);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each child is measured to exactly the layout's height, so each one fills a whole page.
        measureChildren(widthMeasureSpec, MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.EXACTLY));
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t;
        // On a size change while open, the offset snaps to the new height so the second child
        // still fills the view.
        if (status == Status.OPEN && changed) {
            offset = -height;
        }
        // Children past the second are not laid out.
        for (int i = 0; i < getChildCount() && i < 2; i++) {
            // Child i sits one height below child i-1. Example: with height 1000 and offset -400,
            // the first child spans -400..600 and the second 600..1600.
            int top = (int) offset + i * height;
            getChildAt(i).layout(0, top, r - l, top + height);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (getChildCount() < 2) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The down event always reaches the intercept, so downY and startOffset are set
                // here for the drag that onTouchEvent later follows.
                downY = ev.getY();
                startOffset = offset;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // A negative dy means the finger moved up. The drag is taken only when it exceeds
                // the touch slop and the first child cannot scroll further down.
                if (status == Status.CLOSE && dy < -touchSlop && !getChildAt(0).canScrollVertically(1)) {
                    return true;
                }
                // The mirror case: the finger moves down while the second child is already at its
                // top.
                if (status == Status.OPEN && dy > touchSlop && !getChildAt(1).canScrollVertically(-1)) {
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int height = getHeight();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Claims the gesture when no child consumed the down, so later moves arrive here.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Example: height 1000, closed, finger 250 px up. The offset is 0 + (-250) = -250,
                // clamped within -1000..0.
                offset = Math.max(-height, Math.min(0, startOffset + ev.getY() - downY));
                requestLayout();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Compares the drag with a fifth of the height. In the example, 250 > 200, so the
                // view opens; a 150 px drag springs back.
                boolean far = Math.abs(offset - startOffset) > height / 5f;
                Status target = far ? (status == Status.CLOSE ? Status.OPEN : Status.CLOSE) : status;
                moveTo(target, true);
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void moveTo(final Status target, boolean smooth) {
        // OPEN rests at minus the height, CLOSE at 0.
        float end = target == Status.OPEN ? -getHeight() : 0;
        boolean changed = target != status;
        // Status is set before moving, so a new drag started during the animation is judged
        // against the target.
        status = target;
        // With no height yet there is nothing to animate, so the offset is set directly.
        if (smooth && getHeight() > 0) {
            ValueAnimator animator = ValueAnimator.ofFloat(offset, end).setDuration(300);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Each animated frame writes the offset and lays the children out again.
                    offset = (float) animation.getAnimatedValue();
                    requestLayout();
                }
            });
            animator.start();
        } else {
            offset = end;
            requestLayout();
        }
        // The listener is only told when the status actually changes, not on a spring-back.
        if (changed && listener != null) {
            listener.onStatucChanged(status);
        }
    }

    public interface OnSlideDetailsListener {
        void onStatucChanged(Status status);
    }
}
