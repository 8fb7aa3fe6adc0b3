/*
 * A growable ring of reusable objects guarded by the pool's own lock. obtain scans from the
 * cursor, filling empty slots with new objects, until one accepts tryAcquire. recycle lowers the
 * count, releases the object, and resumes the returned continuations after leaving the lock.
 */
package unnamed;

import java.util.Arrays;

public abstract class ObjectPool {
    public PoolObject[] items;
    public int size;
    public int cursor;

    public PoolObject newObject() {
        PoolObjectImpl poolObjectImpl = new PoolObjectImpl();
        poolObjectImpl.index = -1L;
        return poolObjectImpl;
    }

    public PoolObject[] newArray() {
        return new PoolObjectImpl[2];
    }

    public final PoolObject obtain() {
        PoolObject poolObject;
        PoolObject[] array;
        synchronized (this) {
            array = this.items;
            if (array == null) {
                array = this.newArray();
                this.items = array;
            } else if (this.size >= array.length) {
                // When size reaches the array length, the array doubles; for example, 2 slots
                // become 4, with slots 2 and 3 empty.
                PoolObject[] copy = Arrays.copyOf(array, array.length << 1);
                array = copy;
                this.items = copy;
            }
            int currentCursor = this.cursor;
            do {
                if ((poolObject = array[currentCursor]) == null) {
                    poolObject = this.newObject();
                    array[currentCursor] = poolObject;
                }
                // The scan wraps to 0, and the cursor is left just past the acquired slot for the
                // next obtain.
                if (++currentCursor >= array.length) {
                    currentCursor = 0;
                }
            } while (!poolObject.tryAcquire(this));
            this.cursor = currentCursor;
            ++this.size;
        }
        return poolObject;
    }

    public final void recycle(PoolObject poolObject) {
        ResumedContinuation[] waiters;
        synchronized (this) {
            --this.size;
            // An empty pool restarts its scan at slot 0.
            if (this.size == 0) {
                this.cursor = 0;
            }
            waiters = poolObject.release(this);
        }
        // The waiters are resumed outside the lock, so their code does not run while the pool is
        // held.
        for (final ResumedContinuation waiter : waiters) {
            if (waiter != null) {
                waiter.resumeWith(Unit.INSTANCE);
            }
        }
    }
}
