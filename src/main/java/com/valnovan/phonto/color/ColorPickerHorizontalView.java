/*
 * Builds a horizontally scrolling strip of square color buttons that all share one click listener
 * supplied by the caller. The constructor turns a dp size into pixels and fills a single
 * horizontal LinearLayout with buttons in the order they are added. It then places that row, its
 * only child, inside the scroll view. createColorButton makes each button from the shared layout
 * params and one background color. The class keeps no mapping from button to color, so the
 * listener receives only the clicked view.
 */
package com.valnovan.phonto.color;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;

public class ColorPickerHorizontalView extends HorizontalScrollView {

    /**
     * The scroll bar is switched off; the strip scrolls without an indicator.
     */
    public ColorPickerHorizontalView(Context context, View.OnClickListener listener) {
        super(context);
        setHorizontalScrollBarEnabled(false);

        // Density comes from the system display metrics, not from the passed context's resources.
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        // Converts 34 dp to whole pixels with rounding: density 2.0 gives 34 × 2 + 0.5 = 68.5,
        // cast down to 68 px; density 1.5 gives 51.5, so 51 px.
        final int btnSize = (int) (34 * scale + 0.5f);

        // The row's own params ask for full width, wrapped height and weight 1.
        LinearLayout.LayoutParams lParam = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1);
        LinearLayout layout = new LinearLayout(context);
        layout.setLayoutParams(lParam);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        // This second params object is reused for every button, so all buttons are btnSize square
        // with equal weight. Changing it after the calls below would change each of them.
        lParam = new LinearLayout.LayoutParams(btnSize, btnSize, 1);

        // Each call appends one button, left to right in the listed order, with the given int as
        // its background. Reordering or inserting lines here directly changes the strip's order.
        layout.addView(createColorButton(context, lParam, 0xffffffff, listener));
        layout.addView(createColorButton(context, lParam, 0xffbfbfbf, listener));
        layout.addView(createColorButton(context, lParam, 0xff7f7f7f, listener));
        layout.addView(createColorButton(context, lParam, 0xff3f3f3f, listener));
        layout.addView(createColorButton(context, lParam, 0xff000000, listener));
        layout.addView(createColorButton(context, lParam, 0xffff7f7f, listener));
        layout.addView(createColorButton(context, lParam, 0xffff3f3f, listener));
        layout.addView(createColorButton(context, lParam, 0xffe01616, listener));
        layout.addView(createColorButton(context, lParam, 0xff990000, listener));
        layout.addView(createColorButton(context, lParam, 0xff560000, listener));
        layout.addView(createColorButton(context, lParam, 0xffffccec, listener));
        layout.addView(createColorButton(context, lParam, 0xffff7abd, listener));
        layout.addView(createColorButton(context, lParam, 0xffff3f99, listener));
        layout.addView(createColorButton(context, lParam, 0xffff007f, listener));
        layout.addView(createColorButton(context, lParam, 0xffc80048, listener));
        layout.addView(createColorButton(context, lParam, 0xffffffc0, listener));
        layout.addView(createColorButton(context, lParam, 0xffffff89, listener));
        layout.addView(createColorButton(context, lParam, 0xffffff51, listener));
        layout.addView(createColorButton(context, lParam, 0xff9e9e00, listener));
        layout.addView(createColorButton(context, lParam, 0xff424200, listener));
        layout.addView(createColorButton(context, lParam, 0xffffe0b7, listener));
        layout.addView(createColorButton(context, lParam, 0xffffa954, listener));
        layout.addView(createColorButton(context, lParam, 0xffff7f00, listener));
        layout.addView(createColorButton(context, lParam, 0xffff4200, listener));
        layout.addView(createColorButton(context, lParam, 0xff893800, listener));
        layout.addView(createColorButton(context, lParam, 0xff472000, listener));
        layout.addView(createColorButton(context, lParam, 0xffe2a9ff, listener));
        layout.addView(createColorButton(context, lParam, 0xffc651e5, listener));
        layout.addView(createColorButton(context, lParam, 0xff8414b7, listener));
        layout.addView(createColorButton(context, lParam, 0xff600575, listener));
        layout.addView(createColorButton(context, lParam, 0xff89eaff, listener));
        layout.addView(createColorButton(context, lParam, 0xff38d1ef, listener));
        layout.addView(createColorButton(context, lParam, 0xff0f93b2, listener));
        layout.addView(createColorButton(context, lParam, 0xff005175, listener));
        layout.addView(createColorButton(context, lParam, 0xff00334c, listener));
        layout.addView(createColorButton(context, lParam, 0xff76ffff, listener));
        layout.addView(createColorButton(context, lParam, 0xff38efef, listener));
        layout.addView(createColorButton(context, lParam, 0xff0fbfbf, listener));
        layout.addView(createColorButton(context, lParam, 0xff008e8e, listener));
        layout.addView(createColorButton(context, lParam, 0xff004242, listener));
        layout.addView(createColorButton(context, lParam, 0xffa3ffe0, listener));
        layout.addView(createColorButton(context, lParam, 0xff51e5c1, listener));
        layout.addView(createColorButton(context, lParam, 0xff00b293, listener));
        layout.addView(createColorButton(context, lParam, 0xff007551, listener));
        layout.addView(createColorButton(context, lParam, 0xff003d28, listener));
        layout.addView(createColorButton(context, lParam, 0xffa9ffa9, listener));
        layout.addView(createColorButton(context, lParam, 0xff42e542, listener));
        layout.addView(createColorButton(context, lParam, 0xff19b219, listener));
        layout.addView(createColorButton(context, lParam, 0xff005100, listener));
        layout.addView(createColorButton(context, lParam, 0xff002600, listener));
        layout.addView(createColorButton(context, lParam, 0xffe5ff89, listener));
        layout.addView(createColorButton(context, lParam, 0xff9ef228, listener));
        layout.addView(createColorButton(context, lParam, 0xff539e0f, listener));
        layout.addView(createColorButton(context, lParam, 0xff2d4700, listener));

        this.addView(layout);
    }

    /**
     * Builds one button: the shared params set its size, the color becomes its background and the
     * caller's listener is attached. The color is kept nowhere else.
     */
    private AppCompatButton createColorButton(Context context, LinearLayout.LayoutParams lParam, int color, View.OnClickListener listener){
        AppCompatButton button = new AppCompatButton(context);
        button.setLayoutParams(lParam);
        button.setBackgroundColor(color);
        button.setOnClickListener(listener);
        return button;
    }
}
