/*
 * Builds one equal-width TextView tab per adapter page inside a LinearLayout that fills a
 * HorizontalScrollView, and draws the indicator, underline and dividers itself in onDraw.
 * setViewPager registers a page listener and builds the tabs. The listener's scroll callback
 * stores the position and fraction that onDraw uses to slide the indicator between tabs. Its
 * selection callback recolours the tabs through updateTabStyles. The colour and size setters store
 * their value, then redraw or restyle.
 */
package com.ixbefen.kangxu.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

/**
 * The tabs of a ViewPager, one per page title, sharing the width: the selected one in its own
 * colour over an indicator that follows the paging, a thin underline along the bottom, dividers
 * between tabs. Clicking a tab shows its page.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    private final LinearLayout tabsContainer;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager pager;
    private int currentPosition;
    private float currentOffset;
    private int indicatorColor = 0xFF666666;
    private int underlineColor = 0x1A000000;
    private int dividerColor = 0x1A000000;
    private int indicatorHeight = 8;
    private int textColor = 0xFF666666;
    /**
     * Same as textColor by default, so the selected tab looks like the others until
     * setTextColorSelect is called.
     */
    private int textColorSelect = 0xFF666666;
    private int textSize = 36;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // The pager needs its adapter before this call, since the loop below reads its count and
        // titles; each call adds another page listener.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                currentPosition = position;
                currentOffset = positionOffset;
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                updateTabStyles();
            }
        });
        // Titles are read only here; after the adapter changes, calling setViewPager again
        // rebuilds the tabs.
        tabsContainer.removeAllViews();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    PagerSlidingTabStrip.this.pager.setCurrentItem(position);
                }
            });
            // Zero width with weight 1 gives every tab the same share of the container's width.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Puts the indicator under the current page before any scroll callback arrives.
        currentPosition = pager.getCurrentItem();
        updateTabStyles();
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            // The selected tab comes from the pager's current item, not from currentPosition,
            // which follows the scroll.
            tab.setTextColor(pager != null && i == pager.getCurrentItem() ? textColorSelect : textColor);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = tabsContainer.getChildCount();
        if (count == 0) {
            return;
        }
        int height = getHeight();
        View current = tabsContainer.getChildAt(currentPosition);
        float left = current.getLeft();
        float right = current.getRight();
        // Example with tabs 100 px wide at 0 and 100, position 0 and offset 0.25: the indicator
        // spans 25 to 125. The last tab has no next one, so its indicator is drawn in place.
        if (currentOffset > 0 && currentPosition < count - 1) {
            View next = tabsContainer.getChildAt(currentPosition + 1);
            left += currentOffset * (next.getLeft() - left);
            right += currentOffset * (next.getRight() - right);
        }
        paint.setColor(indicatorColor);
        canvas.drawRect(left, height - indicatorHeight, right, height, paint);
        paint.setColor(underlineColor);
        // A 2 px underline across the whole container, drawn after the indicator and so over its
        // bottom 2 px.
        canvas.drawRect(0, height - 2, tabsContainer.getWidth(), height, paint);
        paint.setColor(dividerColor);
        for (int i = 0; i < count - 1; i++) {
            View tab = tabsContainer.getChildAt(i);
            // 2 px dividers centred on each tab's right edge, from a quarter to three quarters of
            // the height; none follows the last tab.
            canvas.drawRect(tab.getRight() - 1, height / 4f, tab.getRight() + 1, height * 3 / 4f, paint);
        }
    }

    public void setIndicatorColor(int color) {
        indicatorColor = color;
        invalidate();
    }

    public void setIndicatorHeight(int px) {
        indicatorHeight = px;
        invalidate();
    }

    public void setUnderlineColorResource(int resId) {
        underlineColor = getResources().getColor(resId);
        invalidate();
    }

    public void setDividerColor(int color) {
        dividerColor = color;
        invalidate();
    }

    public void setTextColor(int color) {
        textColor = color;
        updateTabStyles();
    }

    public void setTextColorResource(int resId) {
        setTextColor(getResources().getColor(resId));
    }

    public void setTextColorSelect(int color) {
        textColorSelect = color;
        updateTabStyles();
    }

    public void setTextColorSelectResource(int resId) {
        setTextColorSelect(getResources().getColor(resId));
    }

    /** In pixels. */
    public void setTextSize(int px) {
        // Applied with COMPLEX_UNIT_PX, so the value is not scaled by density or font settings.
        textSize = px;
        updateTabStyles();
    }
}
