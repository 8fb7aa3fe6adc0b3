/*
 * Builds a horizontal row with a colour swatch strip and a fixed-size menu button, each wired to a
 * listener the caller passes in. The constructors add no children. buildLayout fills the row and
 * keeps the swatch in colorSwatch so callers can reach it later.
 */
package com.valnovan.phonto.color;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageButton;

import com.valnovan.vont.R;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

public final class ColorPickerLayout extends LinearLayout {
    public ColorPickerHorizontalView colorSwatch;

    public ColorPickerLayout(Context context) {
        super(context);
    }

    public final void buildLayout(AppCompatActivity activity, View.OnClickListener onColorSwatchClickListener, View.OnClickListener onMenuClickListener) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        // Pixels per dp from the system display metrics keep the button size independent of screen
        // density: at density 2.0 the 40×34 dp button becomes 80×68 px.
        float scale = Resources.getSystem().getDisplayMetrics().density;

        ColorPickerHorizontalView swatch = new ColorPickerHorizontalView(activity, onColorSwatchClickListener);
        // Weight 10 lets the swatch take the width left over beside the fixed-width button.
        swatch.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 10.0f));
        addView(colorSwatch = swatch);

        LayoutParams params = new LayoutParams((int) (40 * scale), (int) (34 * scale));
        AppCompatImageButton button = new AppCompatImageButton(activity);
        button.setId(R.id.color_button);
        button.setLayoutParams(params);
        button.setBackgroundTintList(ContextCompat.getColorStateList(activity, R.color.dark_background));
        button.setImageResource(R.drawable.ic_menu_white_24dp);
        button.setOnClickListener(onMenuClickListener);
        addView(button);
    }

    public ColorPickerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
