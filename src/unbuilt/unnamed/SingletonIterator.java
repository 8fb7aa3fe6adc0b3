/*
 * Yields its single value once: hasNext turns false after the first next, and a second next goes
 * to Unreachable.noSuchElement.
 */
package unnamed;

public final class SingletonIterator extends ReadOnlyIterator {
    public final Object value;
    public boolean consumed;

    public SingletonIterator(Object value) {
        super((byte) 3);
        this.value = value;
        this.consumed = false;
    }

    @Override
    public final boolean hasNext() {
        return !this.consumed;
    }

    @Override
    public final Object next() {
        if (!this.consumed) {
            this.consumed = true;
            return this.value;
        } else {
            Unreachable.noSuchElement();
            return null;
        }
    }
}
