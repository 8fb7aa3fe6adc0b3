/*
 * Holds auto-size settings for a TextView and keeps the view's Context. A new helper starts with
 * type 0, min, max and step at -1, and an empty preset array with hasPresetSizes false.
 * sanitizePresetSizes normalises a preset size array, and isSupportedView turns down an
 * AppCompatEditText.
 */
package unnamed;

import android.content.Context;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public final class AutoSizeHelper {
    public float autoSizeMaxTextSize;
    public float autoSizeMinTextSize;
    public float autoSizeStepGranularity;
    public int[] autoSizeTextSizes;
    public int autoSizeTextType;
    public final Context context;
    public boolean hasPresetSizes;
    public final TextView textView;

    public AutoSizeHelper(final TextView textView) {
        this.autoSizeTextType = 0;
        this.autoSizeMinTextSize = -1.0f;
        this.autoSizeMaxTextSize = -1.0f;
        this.autoSizeStepGranularity = -1.0f;
        this.autoSizeTextSizes = new int[0];
        this.hasPresetSizes = false;
        this.textView = textView;
        this.context = textView.getContext();
        new ad();
    }

    /**
     * Sorts the array in place, then keeps each positive value once; for example {12, 0, 8, 12}
     * sorts to {0, 8, 12, 12} and yields {8, 12}. The binary search works because values are added
     * in ascending order, so list stays sorted. When nothing is dropped, the input array itself is
     * returned, now sorted, so the caller's array is changed either way.
     */
    public static int[] sanitizePresetSizes(final int[] array) {
        final int length = array.length;
        if (length == 0) {
            return array;
        }
        Arrays.sort(array);
        final ArrayList list = new ArrayList<Comparable<Integer>>();
        for (int i = 0; i < length; ++i) {
            final int n = array[i];
            if (n > 0 && Collections.binarySearch(list, n) < 0) {
                list.add(n);
            }
        }
        if (length == list.size()) {
            return array;
        }
        final int[] array2 = new int[list.size()];
        for (int j = 0; j < array2.length; ++j) {
            array2[j] = (int)list.get(j);
        }
        return array2;
    }

    public final boolean isSupportedView() {
        return !(this.textView instanceof AppCompatEditText);
    }
}
