/*
 * Computes two tuning values with j34.z, passing the numbers 100 and 16 with kotlinx.coroutines
 * property names, and defines four g7 instances named PERMIT, TAKEN, BROKEN and CANCELLED.
 */
package unnamed;

public abstract class SemaphoreConstants {
    public static final int maxSpinCycles = j34.z(100, "kotlinx.coroutines.semaphore.maxSpinCycles", 12);
    public static final g7 PERMIT = new g7("PERMIT", (byte) 8);
    public static final g7 TAKEN = new g7("TAKEN", (byte) 8);
    public static final g7 BROKEN = new g7("BROKEN", (byte) 8);
    public static final g7 CANCELLED = new g7("CANCELLED", (byte) 8);
    public static final int segmentSize = j34.z(16, "kotlinx.coroutines.semaphore.segmentSize", 12);
}
