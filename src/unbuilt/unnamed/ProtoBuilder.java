/*
 * Builder over an o84 message whose addEntry calls b() before appending a qc4 entry through dd4.v.
 */
package unnamed;

public final class ProtoBuilder extends n84 {
    public ProtoBuilder(o84 message) {
        super(message);
    }

    public final void addEntry(qc4 entry) {
        b();
        dd4.v((dd4) this.b, entry);
    }
}
