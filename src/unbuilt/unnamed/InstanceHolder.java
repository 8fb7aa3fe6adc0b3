/*
 * Exposes one shared instance of itself alongside one shared DefaultEntry.
 */
package unnamed;

public final class InstanceHolder {
    public static final InstanceHolder INSTANCE = new InstanceHolder();
    public static final DefaultEntry DEFAULT_ENTRY = new DefaultEntry();
}
