/*
 * Draws segment dividers over a fixed-mode tab strip. After the normal drawing, it places a short
 * vertical line at each inner tab boundary, except the two that touch the selected tab.
 */
package com.valnovan.util.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;
import com.valnovan.vont.R;

public final class SegmentedTabLayout extends TabLayout {
    /**
     * Both constructors set this up the same way, and getPaint returns this same object, so
     * restyling it changes the dividers.
     */
    public final Paint strokePaint = new Paint();

    public SegmentedTabLayout(Context context) {
        super(context);
        strokePaint.setStrokeWidth(2f);
        strokePaint.setColor(getContext().getColor(R.color.tab_indicator_color));
    }

    public SegmentedTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokePaint.setStrokeWidth(2f);
        strokePaint.setColor(getContext().getColor(R.color.tab_indicator_color));
    }

    public Paint getPaint() {
        return strokePaint;
    }

    // Draws dividers between fixed tabs, except next to the selected tab.
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (getTabMode() != MODE_FIXED) return;

        final float segmentWidth = getWidth() * 1.f / getTabCount();
        final float x = segmentWidth - strokePaint.getStrokeWidth() / 2;
        final float startY = getHeight() * 0.3f;
        final float stopY = getHeight() * 0.7f;

        for (int i = 1; i < getTabCount(); i++) {
            if (getSelectedTabPosition() == i || getSelectedTabPosition() == i - 1) continue;
            // With width 300 and three tabs, x is 99, giving lines at 99 and 198; selecting tab 1
            // skips both of them.
            final float stopX = x * i;
            canvas.drawLine(stopX, startY, stopX, stopY, strokePaint);
        }
    }
}
