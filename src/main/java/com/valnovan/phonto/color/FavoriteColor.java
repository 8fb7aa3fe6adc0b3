/*
 * Holds a colour split into its four channels, each 0 to 255, so that it serialises as plain
 * fields; getColorInt packs them back. Two instances are equal when their packed ARGB ints match,
 * and hashCode returns that same int, which keeps hash-based collections consistent with equals.
 */
package com.valnovan.phonto.color;

import android.graphics.Color;

/**
 * A favourite colour as its four channels; the fields are what Gson stores in the preferences.
 */
public class FavoriteColor {
    public int alpha;
    public int red;
    public int green;
    public int blue;

    public FavoriteColor(int color) {
        alpha = Color.alpha(color);
        red = Color.red(color);
        green = Color.green(color);
        blue = Color.blue(color);
    }

    public int getColorInt() {
        return Color.argb(alpha, red, green, blue);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof FavoriteColor && ((FavoriteColor) other).getColorInt() == getColorInt();
    }

    @Override
    public int hashCode() {
        return getColorInt();
    }
}
