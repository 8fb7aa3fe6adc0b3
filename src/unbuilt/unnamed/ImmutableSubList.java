/*
 * Read-only view of a run of elements in another immutable list, sharing that list's backing
 * array; offset and length locate the run inside the full list.
 */
package unnamed;

public final class ImmutableSubList extends ImmutableList {
    public final ImmutableList fullList;
    public final transient int length;
    public final transient int offset;

    public ImmutableSubList(ImmutableList fullList, int offset, int length) {
        super((byte) 0);
        this.fullList = fullList;
        this.offset = offset;
        this.length = length;
    }

    @Override
    public final Object[] getInternalArray() {
        return this.fullList.getInternalArray();
    }

    @Override
    public final int getInternalOffset() {
        return this.fullList.getInternalOffset() + this.offset;
    }

    @Override
    public final int getInternalEnd() {
        return this.fullList.getInternalOffset() + this.offset + this.length;
    }

    @Override // java.util.List
    public final Object get(int index) {
        int length = this.length;
        IndexChecks.checkElementIndex(index, length);
        // Example: with offset 2 and length 3, get(1) checks 1 against 3 and returns
        // fullList.get(3).
        return this.fullList.get(index + this.offset);
    }

    @Override // java.util.List
    public final ImmutableList subList(int fromIndex, int toIndex) {
        IndexChecks.checkPositionIndexes(fromIndex, toIndex, this.length);
        int offset = this.offset;
        // Bounds are checked against this view and then shifted onto the full list, so a sub-list
        // of a sub-list points straight at the full list.
        return this.fullList.subList(fromIndex + offset, toIndex + offset);
    }

    @Override // java.util.Collection
    public final int size() {
        return this.length;
    }
}
