/*
 * Supplies the rows of a blend-mode picker. Each row is a simple text item that shows the mode's
 * name from BlendModeUtil, and a null entry shows the normal string resource. The mode given at
 * construction or through setCurrentMode is drawn in the selected color, and every other row in
 * white. The comparison happens at draw time, so callers set the mode and then call refreshItem to
 * redraw.
 */
package com.valnovan.util;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.BlendModeCompat;

import com.valnovan.vont.R;

import java.util.List;

public class BlendModeAdapter extends ArrayAdapter<BlendModeCompat> {

    /**
     * The same list handed to the ArrayAdapter superclass; getView reads it by position.
     */
    public List<BlendModeCompat> modes;
    private BlendModeCompat currentMode;
    private LayoutInflater mInflater;

    public BlendModeAdapter(Context context, List<BlendModeCompat> modes, BlendModeCompat mode) {
        super(context, android.R.layout.simple_list_item_1, modes);
        this.modes = modes;
        setCurrentMode(mode);
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setCurrentMode(BlendModeCompat mode) {
        currentMode = mode;
    }

    /**
     * Redraws the rows, so the row at position shows its current highlight.
     */
    public void refreshItem(int position) {
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is offered, and otherwise inflates the same built-in
        // layout the superclass was given.
        TextView view = (TextView) convertView;
        if (view == null) {
            view = (TextView) mInflater.inflate(
                android.R.layout.simple_list_item_1,
                parent,
                false
            );
        }
        BlendModeCompat mode = modes.get(position);
        CharSequence text = BlendModeUtil.getBlendModeName(mode);
        if (mode == null) {
            view.setText(R.string.normal);
        } else {
            view.setText(text);
        }
        // Enum constants can be compared by identity. Null equals null, so the Normal row is
        // highlighted when no mode is current.
        if (mode == currentMode) {
            view.setTextColor(ContextCompat.getColor(getContext(), R.color.selected));
        } else {
            view.setTextColor(Color.WHITE);
        }
        return view;
    }
}
