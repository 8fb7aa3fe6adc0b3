/*
 * Iterates every value of a multimap stored in nm1's d map of keys to collections, walking the
 * entries in order and each entry's collection in turn. remove deletes through the value iterator,
 * drops an entry whose collection becomes empty and decrements the multimap's e field.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

public final class MultiMapValuesIterator implements Iterator {
    public final Iterator entryIterator;
    public Object currentKey;
    public Iterator valueIterator;
    public Collection currentValues;
    public final nm1 multimap;

    public MultiMapValuesIterator(nm1 multimap) {
        this.multimap = multimap;
        this.entryIterator = this.multimap.d.entrySet().iterator();
        this.currentKey = null;
        this.currentValues = null;
        this.valueIterator = y31.INSTANCE;
    }

    @Override
    public final boolean hasNext() {
        // Any remaining entry counts as a next value. This holds only while no entry's collection
        // is empty, and remove keeps it true by dropping emptied entries.
        if(!this.entryIterator.hasNext()) {
            return this.valueIterator.hasNext();
        }

        return true;
    }

    @Override  // java.util.Iterator
    public final Object next() {
        // A new entry is taken only once the current value iterator is used up.
        if(!this.valueIterator.hasNext()) {
            Map.Entry entry = ((Map.Entry)this.entryIterator.next());
            this.currentKey = entry.getKey();
            this.currentValues = ((Collection)entry.getValue());
            this.valueIterator = this.currentValues.iterator();
        }
        return this.valueIterator.next();
    }

    @Override
    public final void remove() {
        this.valueIterator.remove();
        Collection values = this.currentValues;
        Objects.requireNonNull(values);
        if(values.isEmpty()) {
            this.entryIterator.remove();
        }
        this.multimap.e--;
    }
}
