/*
 * Sets forceCopy, then builds an immutable list from the current size and contents through
 * EmptyTrackGroups.fromArray.
 */
package unnamed;

public final class IntArrayBuilder extends ArrayBuilder {
    public final ImmutableList build() {
        this.forceCopy = true;
        return EmptyTrackGroups.fromArray(this.size, this.contents);
    }

    public IntArrayBuilder(int n) {
        super(n);
    }
}
