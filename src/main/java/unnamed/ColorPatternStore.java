/*
 * The presets live in one static array that is never handed out. Every call builds a new outer
 * list and new inner arrays. Each int is a packed ARGB colour, and callers receive the patterns in
 * the order of PRESETS.
 */
package unnamed;

import java.util.ArrayList;

/**
 * The built-in colour patterns of the pattern screen, two to five colours each.
 */
public final class ColorPatternStore {
    private static final int[][] PRESETS = {
            {0xFFFF5500, 0xFFFA0055},
            {0xFFFFEB3B, 0xFFFF9800, 0xFFF44336},
            {0xFF00BCD4, 0xFF3F51B5},
            {0xFF8BC34A, 0xFF009688, 0xFF2196F3},
            {0xFFFFFFFF, 0xFF9E9E9E, 0xFF212121},
            {0xFFE91E63, 0xFF9C27B0, 0xFF673AB7, 0xFF3F51B5},
            {0xFFF44336, 0xFFFF9800, 0xFFFFEB3B, 0xFF4CAF50, 0xFF2196F3},
            {0xFFFFC107, 0xFF795548},
    };

    private ColorPatternStore() {
    }

    /** A fresh list of copies, so callers may change it. */
    public static ArrayList<int[]> getPresets() {
        ArrayList<int[]> presets = new ArrayList<>();
        for (int[] preset : PRESETS) {
            // clone copies each int array, so editing a returned pattern cannot change PRESETS for
            // later callers.
            presets.add(preset.clone());
        }
        return presets;
    }
}
