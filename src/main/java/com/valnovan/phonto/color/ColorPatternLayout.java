/*
 * Lets the user edit the colours of the ThemeColor held by a view that implements
 * ThemeColor.Colorable. The constructor switches the view to a clone of its pattern and copies the
 * colours into five slots, marking slots past the pattern's length as unused. Tapping a slot
 * selects it and loads its colour into a ColorSeekBarLayout. Slider changes and updateColor write
 * into the selected slot. refresh then rebuilds the clone's colour list from the used slots and
 * redraws the swatches and the view.
 */
package com.valnovan.phonto.color;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;

import com.valnovan.phonto.image.ThemeColor;
import com.valnovan.vont.R;

import java.util.ArrayList;

import unnamed.AppUtils;
import unnamed.ColorSeekBarLayoutListener;

/**
 * Edits the colours of a pattern in a dialog: the pattern drawn by the given view, a row of up to
 * five colour slots, the sliders for the selected slot, and a button for the favourite colours.
 * An empty slot takes part once the sliders are touched or a colour is given to it.
 */
public class ColorPatternLayout extends LinearLayout implements ColorSeekBarLayoutListener {
    public interface ColorPatternLayoutListener {
        void onFavoriteColorButtonClicked(int selectedColor);
    }

    private static final int SLOTS = 5;
    private final ThemeColor.Colorable colorView;
    private final ThemeColor themeColor;
    /**
     * colors and used run in parallel, one entry per slot; an unused slot holds 0 and is left out
     * of the pattern.
     */
    private final int[] colors = new int[SLOTS];
    private final boolean[] used = new boolean[SLOTS];
    private final ArrayList<View> slotViews = new ArrayList<>();
    private final ColorSeekBarLayout seekBarLayout;
    private int selected;
    private ColorPatternLayoutListener listener;

    public ColorPatternLayout(Context context, View themeColorView, Uri bitmapUri, int offsetX, int offsetY) {
        super(context);
        setOrientation(VERTICAL);
        int padding = (int) (12 * Resources.getSystem().getDisplayMetrics().density);
        setPadding(padding, padding, padding, 0);
        colorView = (ThemeColor.Colorable) themeColorView;
        ThemeColor original = colorView.getThemeColor();
        // The view is switched to a clone of its pattern, or to a new ThemeColor(0) when it has
        // none, and every edit goes to that object.
        themeColor = original != null ? original.clone() : new ThemeColor(0);
        colorView.setThemeColor(themeColor);
        addView(themeColorView);

        ArrayList<Integer> start = themeColor.getColors();
        LinearLayout row = new LinearLayout(context);
        row.setPadding(0, padding, 0, padding);
        for (int i = 0; i < SLOTS; i++) {
            // Slot i is used only when the pattern has at least i + 1 colours: a three-colour
            // pattern fills slots 0 to 2 and leaves slots 3 and 4 empty.
            used[i] = i < start.size();
            colors[i] = used[i] ? start.get(i) : 0;
            View slot = new View(context);
            // 36 dp high, with weight 1 so the five slots share the row width equally.
            LayoutParams params = new LayoutParams(0, (int) (36 * Resources.getSystem().getDisplayMetrics().density), 1);
            params.setMargins(4, 0, 4, 0);
            slot.setLayoutParams(params);
            final int index = i;
            slot.setOnClickListener(v -> select(index));
            slotViews.add(slot);
            row.addView(slot);
        }
        addView(row);

        seekBarLayout = new ColorSeekBarLayout(context);
        seekBarLayout.setAlphaAllowed(false);
        addView(seekBarLayout);

        AppCompatButton favorites = new AppCompatButton(context);
        favorites.setText(R.string.favorite_colors);
        favorites.setOnClickListener(v -> {
            if (listener != null) {
                // An unused selected slot passes 0.
                listener.onFavoriteColorButtonClicked(colors[selected]);
            }
        });
        addView(favorites);

        // Slot 0 is selected before this layout becomes the slider listener, so the initial slider
        // setup sends nothing to onProgressChanged.
        select(0);
        seekBarLayout.setColorSeekBarLayoutListener(this);
    }

    public void setColorPatternLayoutListener(ColorPatternLayoutListener listener) {
        this.listener = listener;
    }

    /** The edited pattern: the colours of the used slots, in slot order. */
    public ThemeColor getThemeColor() {
        return themeColor;
    }

    /** Gives the selected slot a colour, as the sliders do. */
    public void updateColor(int color) {
        // used is set first because onProgressChanged ignores unused slots; onProgressChanged is
        // then called directly so the slot and the pattern take the colour here.
        used[selected] = true;
        seekBarLayout.setColor(color, true);
        onProgressChanged(color);
    }

    /** Adds the current colours to the saved patterns, newest first. */
    public void saveCurrentColors() {
        // With no used slot, an empty array is still added at index 0.
        ArrayList<Integer> current = themeColor.getColors();
        int[] pattern = new int[current.size()];
        for (int i = 0; i < pattern.length; i++) {
            pattern[i] = current.get(i);
        }
        ArrayList<int[]> patterns = AppUtils.getColorPattern(getContext());
        patterns.add(0, pattern);
        AppUtils.saveColorPattern(getContext(), patterns);
    }

    private void select(int index) {
        selected = index;
        // An unused slot shows black on the sliders but stays unused until they are touched.
        seekBarLayout.setColor(used[index] ? colors[index] : Color.BLACK, false);
        refresh();
    }

    private void refresh() {
        // Rebuilds the pattern on every call by clearing the list getColors returns and then
        // appending the used slots in order, so gaps close up: with slots 0 and 2 used, the
        // pattern has two colours.
        themeColor.getColors().clear();
        for (int i = 0; i < SLOTS; i++) {
            if (used[i]) {
                themeColor.addColor(colors[i]);
            }
            GradientDrawable swatch = new GradientDrawable();
            swatch.setColor(used[i] ? colors[i] : Color.TRANSPARENT);
            // The selected slot gets a 6 px white border and the others a 2 px grey one; unused
            // slots are transparent inside.
            swatch.setStroke(i == selected ? 6 : 2, i == selected ? Color.WHITE : Color.GRAY);
            slotViews.get(i).setBackground(swatch);
        }
        ((View) colorView).invalidate();
    }

    @Override
    public void onProgressChanged(int color) {
        // Slider moves on an unused slot change nothing until onSeekBarTouched or updateColor
        // marks the slot used.
        if (used[selected]) {
            colors[selected] = color;
            refresh();
        }
    }

    @Override
    public void onSeekBarTouched() {
        used[selected] = true;
    }
}
