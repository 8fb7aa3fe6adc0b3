/*
 * Feeds a RecyclerView with square tiles, one per entry of an array of Integer values, and reports
 * taps on a tile to a listener. onCreateViewHolder builds each tile in code as a padded
 * LinearLayout holding a ThemeObjectImageView, and the holder finds that view again by its id.
 * onBindViewHolder wraps the entry at the position in a new ThemeObject, colors it and hands it to
 * the view. The adapter itself is the click listener of every image view, so onClick passes the
 * tapped view, with the ThemeObject it was last bound to, to OnItemSelectedListener.
 */
package com.valnovan.phonto.image;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.valnovan.phonto.R;

import java.util.EventListener;

public class ThemeObjectAdapter extends RecyclerView.Adapter<ThemeObjectAdapter.ThemeObjectViewHolder>
        implements  View.OnClickListener {
    private static String TAG = "ThemeObjectAdapter";

    private Context context;
    /**
     * The array is held as given; positions in the list are indexes into it.
     */
    private Integer[] themeObjects;
    private OnItemSelectedListener listener;
    private int desiredHeight;

    public static class ThemeObjectViewHolder extends RecyclerView.ViewHolder {
        public ThemeObjectImageView imageView;
        public ThemeObjectViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.theme_object_adapter_image);
        }
    }
    public interface OnItemSelectedListener extends EventListener {
        void onItemSelected(ThemeObjectImageView imageView);
    }

    public ThemeObjectAdapter(Context context, Integer[] themeObjects, OnItemSelectedListener listener) {
        this.context = context;
        this.themeObjects = themeObjects;
        this.listener = listener;
        float density = Resources.getSystem().getDisplayMetrics().density;
        // 64 dp turned into pixels and rounded; at density 2 this is 128 px, used as both width
        // and height of every tile.
        this.desiredHeight = (int)(64f* density + 0.5f);
    }

    @Override
    public ThemeObjectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(desiredHeight, desiredHeight, 1);
        LinearLayout layout = new LinearLayout(context);
        layout.setLayoutParams(params);
        layout.setPadding(10, 10, 10, 10);

        ThemeObjectImageView imageView = new ThemeObjectImageView(context);
        imageView.setId(R.id.theme_object_adapter_image);
        // Views are reused across positions, so the click reads its data from the view's current
        // ThemeObject rather than from a fixed position.
        imageView.setOnClickListener(this);
        imageView.setBackgroundColor(0xff404040);
        imageView.setLineColor(Color.TRANSPARENT);
        layout.addView(imageView);
        return new ThemeObjectViewHolder(layout);
    }

    @Override
    public void onBindViewHolder(ThemeObjectViewHolder holder, int position) {
        // A fresh ThemeObject is made on every bind, so a recycled view never keeps the previous
        // position's object.
        ThemeObject themeObject = new ThemeObject(this.themeObjects[position]);
        themeObject.setColor(0xfffdfdfd);
        holder.imageView.setThemeObject(themeObject);
        holder.imageView.invalidate();
    }

    @Override
    public int getItemCount() {
        return this.themeObjects.length;
    }

    /**
     * Linear search for the tile index of a value; == covers identical objects and a null matching
     * a null, equals covers equal boxed values.
     */
    public int getPosition(Integer resId) {
        int position = 0;
        for(Integer theme_object: this.themeObjects) {
            if(theme_object == resId || (theme_object != null && theme_object.equals(resId))) {
                return position;
            }
            ++position;
        }
        // A value not in the array yields 0, the same as a match at the first tile.
        return 0;
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored when no listener was given.
        if(this.listener == null) {
            return;
        }
        this.listener.onItemSelected((ThemeObjectImageView)v);
    }
}
