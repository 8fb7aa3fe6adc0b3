/*
 * Provides a List whose index-based mutators throw UnsupportedOperationException. Lookups,
 * equality and hashing are built by walking the list's own iterators. Element matching goes
 * through GeometryUtils.areEqual. equals and hashCode follow the java.util.List rules, so this
 * list can be compared element by element with other List implementations.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public abstract class ReadOnlyList extends BaseCollection implements List {

    public ReadOnlyList() {
    }

    public ReadOnlyList(int i) {
    }

    @Override
    public final boolean addAll(int index, Collection c) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public final void add(int index, Object element) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public int indexOf(Object element) {
        // Walks forward from index 0 and the first match wins, so looking up a in [a, b, a] gives
        // 0.
        int index = 0;
        Iterator iterator = this.iterator();

        while (iterator.hasNext()) {
            if (GeometryUtils.areEqual(iterator.next(), element)) {
                return index;
            }
            index++;
        }

        return -1;
    }

    @Override
    public final Iterator iterator() {
        return new ReadOnlyIterator(this, (byte) 0);
    }

    @Override
    public int lastIndexOf(Object element) {
        // Starts past the last element so the walk runs backward.
        ListIterator iterator = this.listIterator(this.size());

        while (iterator.hasPrevious()) {
            if (GeometryUtils.areEqual(iterator.previous(), element)) {
                // After previous() returns the element at index i, nextIndex() is i, so looking up
                // a in [a, b, a] gives 2.
                return iterator.nextIndex();
            }
        }

        return -1;
    }

    @Override
    public final ListIterator listIterator() {
        return new ReadOnlyListIterator(this, 0);
    }

    @Override
    public final ListIterator listIterator(int index) {
        return new ReadOnlyListIterator(this, index);
    }

    @Override
    public final Object remove(int index) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public final Object set(int index, Object element) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public List subList(int from, int to) {
        return new ReadOnlySubList(this, from, to);
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof List)) {
            return false;
        } else {
            Collection nullable = (Collection) other;
            // Lists of different sizes are unequal, and no elements are compared.
            if (this.size() == nullable.size()) {
                Iterator otherIterator = nullable.iterator();
                Iterator ourIterator = this.iterator();

                // Elements are compared pairwise in order; reaching the end with every pair
                // matching means the lists are equal.
                do {
                    if (!ourIterator.hasNext()) {
                        return true;
                    }
                } while (GeometryUtils.areEqual(ourIterator.next(), otherIterator.next()));
            }
                return false;
        }
    }

    @Override
    public final int hashCode() {
        Iterator thisIterator = this.iterator();
        int hash = 1;

        while (thisIterator.hasNext()) {
            Object elem = thisIterator.next();
            // Uses the java.util.List.hashCode formula with null counting as 0: one element with
            // hash 7 gives 31 * 1 + 7 = 38.
            hash = 31 * hash + (elem != null ? elem.hashCode() : 0);
        }

        return hash;
    }
}
