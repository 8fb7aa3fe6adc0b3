/*
 * Fills each grid cell with a ThemeImageView for the theme id at that position.
 */
package com.valnovan.phonto.image;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

/**
 * Grid adapter for the built-in themes. Items are theme ids, and each cell draws the theme with a
 * ThemeImageView.
 */
public class PlainImageAdapter extends ArrayAdapter<Integer> {

  public PlainImageAdapter(Context context, Integer[] themes) {
    super(context, 0, themes);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // A new ThemeManager is made on every call. A recycled cell must be a ThemeImageView and is
    // pointed at the manager with setThemeManager, which a new cell also receives through its
    // constructor.
    ThemeManager themeManager = new ThemeManager(getItem(position));
    ThemeImageView view = convertView != null ? (ThemeImageView) convertView : new ThemeImageView(getContext(), themeManager);
    view.setThemeManager(themeManager);
    return view;
  }
}
