package unnamed;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class AtomicMapHolder {
    static {
        // Creates an updater for the "current" field; the result is not kept
        AtomicReferenceFieldUpdater.newUpdater(AtomicMapHolder.class, Object.class, "current");
    }

    /**
     * get casts this to Map, so any value stored here must be a Map. It starts as
     * EmptyMaps.INSTANCE.
     */
    private volatile Object current = EmptyMaps.INSTANCE;

    public final Object get(final Object key) {
        return ((Map)this.current).get(key);
    }
}
