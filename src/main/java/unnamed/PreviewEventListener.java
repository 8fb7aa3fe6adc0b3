package unnamed;

import java.util.EventListener;

/**
 * Marks the host of an edit preview; the preview casts it to VontActivity for its callbacks.
 */
public interface PreviewEventListener extends EventListener {
}
