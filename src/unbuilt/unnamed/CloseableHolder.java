/*
 * Owns a CloseableRegistry and tears it down in closeAll. The first call marks the registry
 * closed, then, under its lock, quietly closes every map value and every list entry and empties
 * the list. Later calls skip that work, but onClose still runs on every call.
 */
package unnamed;

public abstract class CloseableHolder {
    public final CloseableRegistry registry = new CloseableRegistry();

    public final void closeAll() {
        CloseableRegistry registry = this.registry;
        if (!registry.closed) {
            registry.closed = true;
            Object registryLock = registry.lock;
            synchronized (registryLock) {
                for (final Object o : registry.map.values()) {
                    AutoCloseable closeable = (AutoCloseable) o;
                    CloseableRegistry.closeQuietly(closeable);
                }

                for (final Object ac : registry.list) {
                    CloseableRegistry.closeQuietly((AutoCloseable) ac);
                }

                // Only the list is cleared; the map keeps its entries.
                registry.list.clear();
            }
        }

        this.onClose();
    }

    // called after the registry has been closed
    public void onClose() {
    }
}
