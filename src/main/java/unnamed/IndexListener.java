/*
 * A single-method callback, so a lambda can implement it.
 */
package unnamed;

import java.util.EventListener;

/**
 * Receives the list position of the letter touched on the initial-letter strip.
 */
public interface IndexListener extends EventListener {
    void invoke(int index);
}
