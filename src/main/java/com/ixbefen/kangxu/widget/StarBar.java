/*
 * Draws five star outlines as paths and fills the leading ones, up to the mark rounded to a whole
 * star. A touch maps the x position to a star number from 1 to 5. It stores that number and tells
 * the listener only when it differs from the current mark. The mark set by code is clamped to
 * 0..5.
 */
package com.ixbefen.kangxu.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A five-star rating. Touching it (while enabled) sets the mark to the star touched, 1 to 5.
 */
public class StarBar extends View {

    private static final int COUNT = 5;

    /**
     * Kept between 0 and COUNT by setStarMark.
     */
    private float starMark = 0;
    private OnStarChangeListener onStarChangeListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * One Path is reused for every star in onDraw.
     */
    private final Path star = new Path();

    public StarBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnStarChangeListener(OnStarChangeListener listener) {
        this.onStarChangeListener = listener;
    }

    public void setStarMark(double mark) {
        // Example: 7 becomes 5 and -1 becomes 0.
        starMark = (float) Math.max(0, Math.min(COUNT, mark));
        invalidate();
    }

    public float getStarMark() {
        return starMark;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Wants 20 dp per star. At density 2 that is 40 px, so the width is 200 px plus the
        // horizontal padding.
        int size = (int) (20 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size * COUNT + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each star gets the smaller of a fifth of the free width and the free height, so the
        // stars stay square.
        float size = Math.min((getWidth() - getPaddingLeft() - getPaddingRight()) / (float) COUNT,
                getHeight() - getPaddingTop() - getPaddingBottom());
        for (int i = 0; i < COUNT; i++) {
            // A mark of 3.5 rounds to 4 filled stars; a mark of 0 leaves all grey.
            paint.setColor(i < Math.round(starMark) ? 0xFFFFB400 : Color.LTGRAY);
            star.reset();
            float cx = getPaddingLeft() + size * i + size / 2;
            float cy = getPaddingTop() + size / 2;
            // The ten points alternate between an outer radius of 0.45 and an inner radius of 0.18
            // of the size. They are 36 degrees apart, starting straight up at -90 degrees.
            for (int p = 0; p < 10; p++) {
                double angle = Math.PI / 5 * p - Math.PI / 2;
                float r = p % 2 == 0 ? size * 0.45f : size * 0.18f;
                float x = cx + (float) (r * Math.cos(angle));
                float y = cy + (float) (r * Math.sin(angle));
                if (p == 0) {
                    star.moveTo(x, y);
                } else {
                    star.lineTo(x, y);
                }
            }
            star.close();
            canvas.drawPath(star, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float width = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) COUNT;
        // Example: 300 px with no padding gives 60 px per star, and x = 130 gives ceil(2.17) = 3.
        int mark = (int) Math.ceil((event.getX() - getPaddingLeft()) / width);
        // A touch at or left of the first star's edge gives 0, and one past the end gives more
        // than 5. Both are clamped into 1..5.
        mark = Math.max(1, Math.min(COUNT, mark));
        // Moves are handled as well as downs, so dragging updates the mark star by star, with one
        // callback per change.
        if (mark != starMark) {
            setStarMark(mark);
            if (onStarChangeListener != null) {
                onStarChangeListener.onStarChange(mark);
            }
        }
        return true;
    }

    public interface OnStarChangeListener {
        void onStarChange(float mark);
    }
}
