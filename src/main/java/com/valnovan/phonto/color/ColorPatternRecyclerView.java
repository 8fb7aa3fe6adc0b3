/*
 * Vertical list of colour patterns, each an int[] of colours, shown through a ColorPatternAdapter.
 * Callers refill colors in place, through reloadColors with the presets or through the activity's
 * loadColorList, and the adapter is attached only in reloadColors.
 */
package com.valnovan.phonto.color;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import unnamed.ColorItemClickListener;
import unnamed.ColorPatternAdapter;
import unnamed.ColorPatternStore;

public final class ColorPatternRecyclerView extends RecyclerView {
    public static final int DEFAULT_PRESET_INDEX;

    static {
        DEFAULT_PRESET_INDEX = 0;
    }

    /**
     * Final, so it is cleared and refilled in place rather than replaced.
     */
    public final ArrayList colors;
    public final ColorPatternAdapter adapter;

    public ColorItemClickListener onItemClickListener;

    public ColorPatternRecyclerView(Context context) {
        this(context, (AttributeSet) null, 6);
    }

    public ColorPatternRecyclerView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 4);
    }

    /**
     * The int works as a default-argument mask: bit 2 set drops the attribute set. The
     * one-argument constructor passes 6 (binary 110), which gives null; the two-argument one
     * passes 4 (binary 100), which keeps the set. The default style is always 0.
     */
    public ColorPatternRecyclerView(Context context, AttributeSet attributeSet, int i) {
        super(context, (i & 2) != 0 ? null : attributeSet, 0);
        this.colors = new ArrayList();
        this.adapter = new ColorPatternAdapter(this, context, (byte) 1);
        setLayoutManager(new LinearLayoutManager(context));
    }

    public final ArrayList<int[]> getColors() {
        return this.colors;
    }

    /**
     * Replaces the list with the presets and attaches the adapter, which happens only here.
     */
    public final void reloadColors() {
        ArrayList presets = ColorPatternStore.getPresets();
        this.colors.clear();
        this.colors.addAll(presets);
        super.setAdapter(this.adapter);
    }

    public final void setOnItemClickListener(ColorItemClickListener colorItemClickListener) {
        colorItemClickListener.getClass();
        this.onItemClickListener = colorItemClickListener;
    }

    /**
     * Scrolls so that position i is shown; any exception, such as one from a missing layout
     * manager, is swallowed.
     */
    public final void setSelection(int i) {
        try {
            LayoutManager layoutManager = getLayoutManager();
            layoutManager.getClass();
            ((LinearLayoutManager) layoutManager).scrollToPosition(i);
        } catch (Exception ignored) {
        }
    }
}
