/*
 * ColorPatternAdapter calls these when a row is tapped or long-pressed.
 */
package unnamed;

/**
 * Taps on a row of the colour pattern list, by adapter position.
 */
public interface ColorItemClickListener {
    void onItemClick(int position);

    void onItemLongClick(int position);
}
