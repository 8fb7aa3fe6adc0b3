/*
 * Builds the blend-mode choices the app offers and maps each mode to a display label, a
 * filter-mode name and a format string. The list and the mappings branch on whether the device
 * runs Android Q or later, and the list also branches on AppCompat.isVont(). A null mode stands
 * for no blending throughout. It leads the list, gets a null label and a null filter name, and
 * gets the same format as the unlisted modes.
 */
package com.valnovan.util;

import android.os.Build;

import androidx.core.graphics.BlendModeCompat;

import java.util.ArrayList;

public class BlendModeUtil {

    public static ArrayList<BlendModeCompat> getBlendModeList() {
        // Index 0 is null, the entry that BlendModeAdapter labels as normal.
        ArrayList<BlendModeCompat> list = new ArrayList<>();
        list.add(null);
        list.add(BlendModeCompat.SCREEN);
        if (!AppCompat.isVont()) {
            list.add(BlendModeCompat.OVERLAY);
        }
        list.add(BlendModeCompat.DARKEN);
        list.add(BlendModeCompat.LIGHTEN);
        // Modes beyond the base four are added only on Q and later. The isVont branch leaves out
        // SOFT_LIGHT, HUE, SATURATION, COLOR and LUMINOSITY.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (AppCompat.isVont()) {
                list.add(BlendModeCompat.MULTIPLY);
                list.add(BlendModeCompat.COLOR_BURN);
                list.add(BlendModeCompat.COLOR_DODGE);
                list.add(BlendModeCompat.HARD_LIGHT);
                list.add(BlendModeCompat.EXCLUSION);
                list.add(BlendModeCompat.DIFFERENCE);
            } else {
                list.add(BlendModeCompat.MULTIPLY);
                list.add(BlendModeCompat.COLOR_BURN);
                list.add(BlendModeCompat.COLOR_DODGE);
                list.add(BlendModeCompat.HARD_LIGHT);
                list.add(BlendModeCompat.SOFT_LIGHT);
                list.add(BlendModeCompat.HUE);
                list.add(BlendModeCompat.SATURATION);
                list.add(BlendModeCompat.COLOR);
                list.add(BlendModeCompat.EXCLUSION);
                list.add(BlendModeCompat.DIFFERENCE);
                list.add(BlendModeCompat.LUMINOSITY);
            }
        }
        return list;
    }

    public static CharSequence getBlendModeName(BlendModeCompat mode) {
        if (mode == null) {
            return null;
        }
        String name = mode.name();
        // Before Q the whole enum name is cased at once, so COLOR_BURN becomes "Color_burn". From
        // Q on it is split at the underscore and becomes "Color Burn".
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return toCamelCase(name);
        }
        if (name.contains("_")) {
            // Only the first two pieces are joined, which covers the one-underscore names in
            // getBlendModeList.
            String[] split = name.split("_");
            name = toCamelCase(split[0]) + " " + toCamelCase(split[1]);
        } else {
            name = toCamelCase(name);
        }
        return name;
    }

    private static String toCamelCase(String name) {
        // Uppercases the first character and lowercases the rest, so "SCREEN" becomes "Screen". An
        // empty string would throw here.
        name = name.substring(0, 1).toUpperCase() + name.substring(1).toLowerCase();
        return name;
    }

    public static CharSequence getFFMpegBlendModeName(BlendModeCompat mode) {
        if (mode == null) {
            return null;
        }
        String name;
        // Before Q the lowercased enum name is returned as it is, for example "darken". From Q on,
        // the four modes below get other names and the rest fall back to the same lowercasing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return mode.name().toLowerCase();
        }
        switch (mode) {
            case COLOR_BURN:
                name = "burn";
                break;
            case COLOR_DODGE:
                name = "dodge";
                break;
            case HARD_LIGHT:
                name = "overlay";
                break;
            case SOFT_LIGHT:
                name = "softlight";
                break;
            default:
                name = mode.name().toLowerCase();
                break;
        }
        return name;
    }

    public static CharSequence getFFMpegFormat(BlendModeCompat mode) {
        String name;
        if (mode != null) {
            // LIGHTEN, SCREEN, OVERLAY and DARKEN get a fixed format on every SDK level. Other
            // modes get "yuva420p" before Q, and on Q and later they are sorted by the inner
            // switch.
            switch (mode) {
                case LIGHTEN:
                case SCREEN:
                    name = "gbrp";
                    break;
                case OVERLAY:
                    name = "rgba";
                    break;
                case DARKEN:
                    name = "argb";
                    break;
                default:
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        return "yuva420p";
                    }
                    switch (mode) {
                        case COLOR_BURN:
                        case HARD_LIGHT:
                        case MULTIPLY:
                            name = "argb";
                            break;
                        case DIFFERENCE:
                        case EXCLUSION:
                        case COLOR_DODGE:
                            name = "gbrp";
                            break;
                        default:
                            name = "yuva420p";
                            break;
                    }
                    break;
            }
        } else {
            name = "yuva420p";
        }
        return name;
    }

    /**
     * Null counts as no alpha format. So does the "gbrp" value from getFFMpegFormat, which is
     * matched by reference to the same literal.
     */
    public static boolean isAlphaFormat(CharSequence format) {
        return (format != null && format != "gbrp");
    }
}
