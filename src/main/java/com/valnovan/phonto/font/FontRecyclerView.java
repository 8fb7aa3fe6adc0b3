package com.valnovan.phonto.font;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import unnamed.FontInfo;
import unnamed.FontListAdapter;
import unnamed.ItemAdapter;
import unnamed.ItemLayoutManager;
import unnamed.LoadingIndicator;
import unnamed.OnFontClickListener;
import unnamed.RecyclerAdapter;

/**
 * Font list with a footer adapter after the fonts, both inside one combined adapter. Dividers skip
 * the last row.
 */
public final class FontRecyclerView extends RecyclerView {

    public boolean showStarIcon;
    public String selectedFontFamilyName;
    public OnFontClickListener onItemClickListener;
    public final ArrayList<FontInfo> fonts = new ArrayList<FontInfo>();
    public final FontListAdapter fontAdapter;
    public final RecyclerAdapter footerAdapter;
    public boolean showFooter;

    public FontRecyclerView(final Context context) {
        super(context);
        this.fontAdapter = new FontListAdapter(this, this.getContext(), (byte) 4);
        this.footerAdapter = new RecyclerAdapter(this);
        this.getContext();
        this.setLayoutManager(new LinearLayoutManager(1));
        this.setAdapter(new RecyclerAdapter(new ItemAdapter[]{this.fontAdapter, this.footerAdapter}));
        final LoadingIndicator divider = new LoadingIndicator(this.getContext());
        divider.drawLastDivider = false;
        final int color = divider.color = this.getContext().getColor(com.valnovan.vont.R.color.color303030);
        divider.drawable.setTint(color);
        this.addItemDecoration(divider);
    }

    public FontRecyclerView(final Context context, final AttributeSet set) {
        super(context, set);
        // Same setup as the single-argument constructor. Keep the two in step.
        this.fontAdapter = new FontListAdapter(this, this.getContext(), (byte) 4);
        this.footerAdapter = new RecyclerAdapter(this);
        this.getContext();
        this.setLayoutManager(new LinearLayoutManager(1));
        this.setAdapter(new RecyclerAdapter(new ItemAdapter[]{this.fontAdapter, this.footerAdapter}));
        final LoadingIndicator divider = new LoadingIndicator(this.getContext());
        divider.drawLastDivider = false;
        final int color = divider.color = this.getContext().getColor(com.valnovan.vont.R.color.color303030);
        divider.drawable.setTint(color);
        this.addItemDecoration(divider);
    }

    /**
     * Returns the live list. Later setFonts calls change what callers see.
     */
    public final ArrayList<FontInfo> getFonts() {
        return this.fonts;
    }

    /**
     * null leaves the current list untouched. The items are copied, so later changes to the
     * caller's list are not shown.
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
        this.footerAdapter.notifyDataSetChanged();
    }

    public final boolean getShowStarIcon() {
        return this.showStarIcon;
    }

    /**
     * Nothing is refreshed here. The flag applies as rows are next bound.
     */
    public final void setShowStarIcon(final boolean showStarIcon) {
        this.showStarIcon = showStarIcon;
    }

    public final void setOnItemClickListener(final OnFontClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Places position n 160 px below the top edge. Any exception, such as a different layout
     * manager, is ignored.
     */
    public final void setSelection(final int n) {
        try {
            final ItemLayoutManager layoutManager = this.getLayoutManager();
            ((LinearLayoutManager)layoutManager).scrollToPositionWithOffset(n, 160);
        }
        catch (Exception ex) {}
    }
}
