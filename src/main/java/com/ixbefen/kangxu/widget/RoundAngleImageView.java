/*
 * Clips an ImageView to a rounded rectangle through its outline, with a fixed corner radius of 10
 * dp.
 */
package com.ixbefen.kangxu.widget;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

/**
 * An ImageView with rounded corners (the home page's banner pictures).
 */
public class RoundAngleImageView extends ImageView {

    public RoundAngleImageView(Context context) {
        this(context, null);
    }

    public RoundAngleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_XY);
        // Converts 10 dp to pixels. At density 3 this gives 30 px.
        final float radius = 10 * getResources().getDisplayMetrics().density;
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The outline is computed from the view's current width and height each time it is
                // asked for, so it follows any resize.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        // The outline only shapes the drawing if clipping to it is turned on.
        setClipToOutline(true);
    }
}
