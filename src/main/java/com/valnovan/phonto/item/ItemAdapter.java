/*
 * Binds each ItemObject to an ItemView and reuses recycled cells.
 */
package com.valnovan.phonto.item;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

/**
 * Grid adapter for the items: each cell is an ItemView drawing its item.
 */
public class ItemAdapter extends ArrayAdapter<ItemObject> {

    public ItemAdapter(Context context, ItemObject[] items) {
        super(context, 0, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemView view = convertView != null ? (ItemView) convertView : new ItemView(getContext());
        view.setItem(getItem(position));
        // invalidate makes a reused view redraw with its new item; convertView must be an ItemView
        // for the cast to succeed.
        view.invalidate();
        return view;
    }
}
