package com.ixbefen.kangxu.widget;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView whose text runs from its text colour (left) to a lighter shade of it (right).
 */
public class GradientTextView extends TextView {

    public GradientTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int color = getCurrentTextColor();
        int light = (color & 0x00FFFFFF) | 0x88000000;
        getPaint().setShader(new LinearGradient(0, 0, w, 0, color, light, Shader.TileMode.CLAMP));
    }
}
