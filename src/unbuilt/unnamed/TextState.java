/*
 * Holds a text with start and end offsets, and copies those three values into a new
 * TextStateSnapshot; the snapshot shares the same text reference.
 */
package unnamed;

public final class TextState {
    public int startOffset;

    public int endOffset;

    public String text;

    public final TextStateSnapshot copy() {
        TextStateSnapshot snapshot = new TextStateSnapshot();

        snapshot.startOffset = this.startOffset;
        snapshot.endOffset = this.endOffset;
        snapshot.text = this.text;

        return snapshot;
    }
}
