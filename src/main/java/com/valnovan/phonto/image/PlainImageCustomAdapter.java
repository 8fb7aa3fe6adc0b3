/*
 * An array adapter of ThemeManager items that draws each cell as a ThemeImageView. It reuses a
 * recycled view when one is given and sets the cell's theme and the shared background on every
 * call.
 */
package com.valnovan.phonto.image;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

public class PlainImageCustomAdapter extends ArrayAdapter<ThemeManager> {

  static final String TAG = "PlainImageAdapter";
  private Context context;
  private BitmapDrawable backgroundDrawable;

  public PlainImageCustomAdapter(Context context, ArrayList<ThemeManager> objects) {
    // Resource 0 is enough because getView builds its own views instead of inflating a layout.
    super(context, 0, objects);
    this.context = context;
  }

  public void setBackgroundDrawable(BitmapDrawable drawable) {
    backgroundDrawable = drawable;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ThemeManager themeManager = getItem(position);
    ThemeImageView view;
    if (convertView == null) {
      view = new ThemeImageView(context, themeManager);
    } else {
      view = (ThemeImageView) convertView;
    }
    view.setThemeManager(themeManager);
    // Every cell gets the same drawable given to setBackgroundDrawable, or null if that was never
    // called.
    view.setBackground(backgroundDrawable);

    return view;
  }

}
