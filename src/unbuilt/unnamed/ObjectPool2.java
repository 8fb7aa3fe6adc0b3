/*
 * Fixed-capacity stack of reusable objects: release and tryRelease push onto the top and acquire
 * pops from it, so the most recently released object is handed out first.
 */
package unnamed;

public class ObjectPool2 {
    public final Object[] elements;
    public int size;

    public ObjectPool2(int maxSize) {
        if (maxSize <= 0) {
            Unreachable.throwIllegalArgument("The max pool size must be > 0");
            throw null;
        }
        this.elements = new Object[maxSize];
    }

    public Object acquire() {
        int size = this.size;
        if (size <= 0) {
            // An empty pool returns null rather than creating an object.
            return null;
        }
        int last = size - 1;
        Object[] elements = this.elements;
        Object element = elements[last];
        // getClass acts as a null check on the popped slot.
        element.getClass();
        // The slot is cleared so the pool keeps no reference to an object it has handed out.
        elements[last] = null;
        this.size--;
        return element;
    }

    public final void release(Object element) {
        int size = this.size;
        Object[] elements = this.elements;
        // A full pool drops the element without reporting it.
        if (size < elements.length) {
            elements[size] = element;
            this.size = size + 1;
        }
    }

    public boolean tryRelease(Object element) {
        int size = this.size;
        // Identity scan of the pooled objects, linear in the pool size.
        for (int index = 0; index < size; index++) {
            if (this.elements[index] == element) {
                Failures.illegalState("Already in the pool!");
                return false;
            }
        }
        int currentSize = this.size;
        Object[] elements = this.elements;
        if (currentSize >= elements.length) {
            return false;
        }
        elements[currentSize] = element;
        this.size = currentSize + 1;
        return true;
    }

    public ObjectPool2() {
        this.elements = new Object[256];
    }
}
