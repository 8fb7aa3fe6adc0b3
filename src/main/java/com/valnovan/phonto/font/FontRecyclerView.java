/*
 * A vertical font list that keeps its own copy of the fonts and shows them through a font adapter
 * followed by a footer adapter in a ConcatAdapter, with dark dividers between rows but none after
 * the last. The display flags (selected family, star icon, footer) and the click listener are
 * plain fields here, and both adapters receive this view in their constructors. setFonts refreshes
 * only the font adapter and setShowFooter only the footer adapter. setSelectedFontFamilyName and
 * setShowStarIcon trigger no refresh of their own, and FontActivity.onCreate sets them before
 * calling setFonts.
 */
package com.valnovan.phonto.font;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import androidx.recyclerview.widget.ConcatAdapter;

import com.google.android.material.divider.MaterialDividerItemDecoration;

import unnamed.FontFooterAdapter;
import unnamed.OnFontClickListener;

public final class FontRecyclerView extends RecyclerView {

    public boolean showStarIcon;
    public String selectedFontFamilyName;
    public OnFontClickListener onItemClickListener;
    /**
     * The list owned by this view; getFonts returns this live list, not a copy, and FontActivity
     * iterates it directly.
     */
    public final ArrayList<MyFont> fonts = new ArrayList<MyFont>();
    public final unnamed.FontListAdapter fontAdapter;
    public final FontFooterAdapter footerAdapter;
    public boolean showFooter;

    /**
     * Both constructors perform the same adapter, layout-manager and divider setup.
     */
    public FontRecyclerView(final Context context) {
        super(context);
        this.fontAdapter = new unnamed.FontListAdapter(this, this.getContext(), (byte) 4);
        this.footerAdapter = new FontFooterAdapter(this);
        this.getContext();
        this.setLayoutManager(new LinearLayoutManager(this.getContext()));
        this.setAdapter(new ConcatAdapter(this.fontAdapter, this.footerAdapter));
        final MaterialDividerItemDecoration divider = new MaterialDividerItemDecoration(this.getContext(), VERTICAL);
        divider.setLastItemDecorated(false);
        final int color = this.getContext().getColor(com.valnovan.vont.R.color.color303030);
        divider.setDividerColor(color);
        this.addItemDecoration(divider);
    }

    public FontRecyclerView(final Context context, final AttributeSet set) {
        super(context, set);
        this.fontAdapter = new unnamed.FontListAdapter(this, this.getContext(), (byte) 4);
        this.footerAdapter = new FontFooterAdapter(this);
        this.getContext();
        this.setLayoutManager(new LinearLayoutManager(this.getContext()));
        this.setAdapter(new ConcatAdapter(this.fontAdapter, this.footerAdapter));
        final MaterialDividerItemDecoration divider = new MaterialDividerItemDecoration(this.getContext(), VERTICAL);
        divider.setLastItemDecorated(false);
        final int color = this.getContext().getColor(com.valnovan.vont.R.color.color303030);
        divider.setDividerColor(color);
        this.addItemDecoration(divider);
    }

    public final ArrayList<MyFont> getFonts() {
        return this.fonts;
    }

    /**
     * A null argument is ignored and the old contents stay, while an empty list clears them. The
     * contents are copied, so later changes to the caller's list do not change the rows.
     * notifyDataSetChanged rebinds every font row.
     */
    public final void setFonts(final ArrayList c) {
        if (c != null) {
            this.fonts.clear();
            this.fonts.addAll(c);
            this.fontAdapter.notifyDataSetChanged();
        }
    }

    public final String getSelectedFontFamilyName() {
        return this.selectedFontFamilyName;
    }

    public final void setSelectedFontFamilyName(final String selectedFontFamilyName) {
        this.selectedFontFamilyName = selectedFontFamilyName;
    }

    public final boolean getShowFooter() {
        return this.showFooter;
    }

    public final void setShowFooter(final boolean showFooter) {
        this.showFooter = showFooter;
        // Only the footer adapter is notified, so it can add or drop the footer without rebinding
        // the font rows.
        this.footerAdapter.notifyDataSetChanged();
    }

    public final boolean getShowStarIcon() {
        return this.showStarIcon;
    }

    public final void setShowStarIcon(final boolean showStarIcon) {
        this.showStarIcon = showStarIcon;
    }

    public final void setOnItemClickListener(final OnFontClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Places position n 160 pixels below the top edge; any exception, such as a layout manager
     * that is not a LinearLayoutManager, is ignored.
     */
    public final void setSelection(final int n) {
        try {
            final LayoutManager layoutManager = this.getLayoutManager();
            ((LinearLayoutManager)layoutManager).scrollToPositionWithOffset(n, 160);
        }
        catch (Exception ex) {}
    }
}
