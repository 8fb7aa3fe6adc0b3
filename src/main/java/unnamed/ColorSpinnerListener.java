/*
 * Writes the chosen style into the activity's shared ThemeColor and then has the target view
 * measured and drawn again, so the preview updates as soon as an entry is picked.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.valnovan.phonto.color.ColorPatternActivity;
import com.valnovan.phonto.image.ThemeColor;

/**
 * The pattern screen's style spinner: the first four entries are gradient directions, the fifth
 * (texts only) paints character by character, or in multiple strokes when editing the stroke.
 */
public final class ColorSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final ColorPatternActivity activity;
    public final byte kind;

    public ColorSpinnerListener(ColorPatternActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        ThemeColor themeColor = activity.themeColor;
        if (position < 4) {
            themeColor.setStyle(ThemeColor.GradientStyleNormal);
            // Positions 0 to 3 are passed straight on as the direction, so the spinner's entry
            // order must match ThemeColor's direction numbering.
            themeColor.setDirection(position);
        } else {
            // Position 4 and every later position take this branch. drawingMode 1 chooses multiple
            // strokes, and any other value chooses per-character.
            themeColor.setStyle(activity.drawingMode == 1 ? ThemeColor.GradientStyleMultipleStrokes : ThemeColor.GradientStyleCharacter);
        }
        activity.targetView.invalidate();
        // Both calls are made so the view is measured again as well as redrawn.
        activity.targetView.requestLayout();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
