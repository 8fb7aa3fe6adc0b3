/*
 * Shows each FavoriteColor as a plain View filled with its colour, sized columnWidth by
 * columnWidth for an AbsListView such as a grid.
 */
package com.valnovan.phonto.color;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * The favourite colours as square swatches, columnWidth on each side.
 */
public class FavoriteColorAdapter extends ArrayAdapter<FavoriteColor> {
    public int columnWidth;

    public FavoriteColorAdapter(Context context, ArrayList<FavoriteColor> colors) {
        // The resource id is 0 because getView builds its own views.
        super(context, 0, colors);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : new View(getContext());
        // columnWidth must be set before views are built, since at its default of 0 the swatches
        // have no size. Recycled views get fresh params on every call.
        view.setLayoutParams(new AbsListView.LayoutParams(columnWidth, columnWidth));
        view.setBackgroundColor(getItem(position).getColorInt());
        return view;
    }
}
