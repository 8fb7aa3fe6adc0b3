/*
 * Presents only those elements of a backing sorted set a that pass predicate b. The range views
 * headSet, subSet and tailSet wrap the matching range of the backing set with the same predicate,
 * and comparator comes straight from the backing set.
 */
package unnamed;

import java.util.Comparator;
import java.util.Set;
import java.util.SortedSet;

public final class FilteredSortedSet extends bd2 implements SortedSet {
    public FilteredSortedSet(Set set, ww1 predicate) {
        super(set, predicate);
    }

    @Override // java.util.SortedSet
    public final Comparator comparator() {
        return ((SortedSet) this.a).comparator();
    }

    @Override // java.util.SortedSet
    public final Object first() {
        // Scans in ascending order and returns the first match; if nothing matches, zs2.y() runs
        // and null is returned.
        for (Object obj : this.a) {
            if (this.b.apply(obj)) {
                return obj;
            }
        }
        zs2.y();
        return null;
    }

    @Override // java.util.SortedSet
    public final SortedSet headSet(Object obj) {
        return new FilteredSortedSet(((SortedSet) this.a).headSet(obj), this.b);
    }

    @Override // java.util.SortedSet
    public final Object last() {
        SortedSet sortedSet = (SortedSet) this.a;
        while (true) {
            // Walks down from the backing set's last element, narrowing to its headSet after each
            // miss. With no match at all, last() on the empty head set ends the loop by throwing
            // NoSuchElementException.
            Object last = sortedSet.last();
            if (this.b.apply(last)) {
                return last;
            }
            sortedSet = sortedSet.headSet(last);
        }
    }

    @Override // java.util.SortedSet
    public final SortedSet subSet(Object obj, Object obj2) {
        return new FilteredSortedSet(((SortedSet) this.a).subSet(obj, obj2), this.b);
    }

    @Override // java.util.SortedSet
    public final SortedSet tailSet(Object obj) {
        return new FilteredSortedSet(((SortedSet) this.a).tailSet(obj), this.b);
    }
}
