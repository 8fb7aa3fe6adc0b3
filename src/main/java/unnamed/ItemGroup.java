/*
 * Pairs a name with a list of items, both public final fields set once by the constructor;
 * DEFAULT_KIND is fixed at zero.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ItemGroup {
    public static final int DEFAULT_KIND;

    public final String name;
    public final List items;

    static {
        DEFAULT_KIND = 0;
        Collections.unmodifiableList(new ArrayList<>());
    }

    public ItemGroup(String name, List items) {
        this.name = name;
        this.items = items;
    }
}
