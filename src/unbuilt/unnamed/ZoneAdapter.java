/*
 * Passes the given dramerex.z11 to the superclass constructor and adds nothing else.
 */
package unnamed;

import dramerex.z11$a;

public final class ZoneAdapter extends z11$a {
    public ZoneAdapter(dramerex.z11 outer) {
        super(outer);
    }
}
