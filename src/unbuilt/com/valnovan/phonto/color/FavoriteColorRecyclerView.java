/*
 * Shows favourite colours in a grid whose column count comes from a resource integer. The adapter
 * is created with this view at construction but attached only by setUpAdapter, after the list is
 * stored. The item click listener is kept in a public field.
 */
package com.valnovan.phonto.color;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import unnamed.ColorItemClickListener;
import unnamed.FavoriteColor;
import unnamed.ItemAdapter;

public final class FavoriteColorRecyclerView extends RecyclerView {
    public ArrayList colors;
    public ColorItemClickListener itemClickListener;
    public final ItemAdapter adapter;

    public final ArrayList<FavoriteColor> getColors() { return this.colors; }

    public final void setColors(ArrayList<FavoriteColor> arrayList) {
        this.colors = arrayList;
    }

    public final void setOnItemClickListener(ColorItemClickListener listener) {
        listener.getClass();
        this.itemClickListener = listener;
    }

    /**
     * Passes the position to the grid layout manager. Any exception, including from a missing or
     * non-grid manager, is swallowed, so the call never throws.
     */
    public final void setSelection(int i) {
        try {
            var layoutManager = getLayoutManager();
            layoutManager.getClass();
            ((GridLayoutManager) layoutManager).q0(i);
        } catch (Exception ignored) {}
    }

    /**
     * Stores the list before setAdapter, so the list is in place when the adapter is attached.
     */
    public final void setUpAdapter(ArrayList<FavoriteColor> arrayList) {
        arrayList.getClass();
        this.colors = arrayList;
        setAdapter(this.adapter);
    }

    public FavoriteColorRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        var context1 = getContext();
        context1.getClass();
        this.adapter = new ItemAdapter(this, context1, (byte) 3);
        this.setLayoutManager(new GridLayoutManager(context1, this.getResources().getInteger(com.valnovan.vont.R.integer.favorite_color_space_count)));
    }

    /**
     * Builds the same adapter and grid layout as the attribute-set constructor.
     */
    public FavoriteColorRecyclerView(Context c) {
        super(c);
        var context1 = getContext();
        context1.getClass();
        this.adapter = new ItemAdapter(this, context1, (byte) 3);
        this.setLayoutManager(new GridLayoutManager(context1, this.getResources().getInteger(com.valnovan.vont.R.integer.favorite_color_space_count)));
    }
}
