/*
 * Positions are adapter positions, read when the cell is tapped.
 */
package unnamed;

import java.util.EventListener;

/**
 * Taps on the cells of the project grid, by position.
 */
public interface ProjectItemClickListener extends EventListener {
    void onItemClick(int position);

    void onItemLongClick(int position);
}
