/*
 * ColorPickerDialog and ColorSeekBarListener implement this, each reacting to the calls it needs.
 */
package unnamed;

/**
 * Hears the colour sliders of a ColorSeekBarLayout: the composed colour after a slider moved, and
 * a touch on any slider.
 */
public interface ColorSeekBarLayoutListener {
    void onProgressChanged(int color);

    void onSeekBarTouched();
}
