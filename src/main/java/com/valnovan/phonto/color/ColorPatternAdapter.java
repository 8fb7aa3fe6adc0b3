/*
 * Shows each int[] in the list as one row of up to five color swatches. getView reuses or inflates
 * the row layout and finds its five swatch views. Each slot is then either painted with the
 * matching array entry or hidden, so the pattern's length sets how many swatches appear.
 */
package com.valnovan.phonto.color;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import com.valnovan.phonto.R;

import java.util.ArrayList;

public class ColorPatternAdapter extends ArrayAdapter<int[]> {
    final String TAG = "ColorPatternAdapter";

    /**
     * The list given to the constructor; getView reads a row's pattern from it by position.
     */
    public ArrayList<int[]> colors;
    private LayoutInflater mInflater;

    public ColorPatternAdapter(Context context,
                               int textViewResourceId,
                               ArrayList<int[]> objects) {
        super(context, textViewResourceId, objects);

        this.colors = objects;
        mInflater = (LayoutInflater)context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A recycled row keeps the colors and visibility of the pattern it showed last, which is
        // why every slot below is set in both branches.
        View view = convertView;
        if (view == null) {

            LinearLayout layout = (LinearLayout) mInflater.inflate(R.layout.color_pattern_list, null);
            view = layout;
        }

        int[] pattern = colors.get(position);
        int len = pattern.length;
        View v1 = view.findViewById(R.id.view1);
        View v2 = view.findViewById(R.id.view2);
        View v3 = view.findViewById(R.id.view3);
        View v4 = view.findViewById(R.id.view4);
        View v5 = view.findViewById(R.id.view5);

        // Slots past the array's end are set GONE: a three-entry pattern colors view1 to view3 and
        // hides view4 and view5. Entries beyond the fifth are never shown.
        if (len > 0) {
            v1.setBackgroundColor(pattern[0]);
            v1.setVisibility(View.VISIBLE);
        } else {
            v1.setVisibility(View.GONE);
        }
        if (len > 1) {
            v2.setBackgroundColor(pattern[1]);
            v2.setVisibility(View.VISIBLE);
        } else {
            v2.setVisibility(View.GONE);
        }
        if (len > 2) {
            v3.setBackgroundColor(pattern[2]);
            v3.setVisibility(View.VISIBLE);
        } else {
            v3.setVisibility(View.GONE);
        }
        if (len > 3) {
            v4.setBackgroundColor(pattern[3]);
            v4.setVisibility(View.VISIBLE);
        } else {
            v4.setVisibility(View.GONE);
        }
        if (len > 4) {
            v5.setBackgroundColor(pattern[4]);
            v5.setVisibility(View.VISIBLE);
        } else {
            v5.setVisibility(View.GONE);
        }

        return view;
    }

}
