/*
 * A delegating wrapper that exposes its delegate and implements clone by returning copy().
 */
package unnamed;

public final class CloneableWrapper extends DelegatingBase implements CopyableDelegate {
    public CloneableWrapper(DelegateTarget delegate) {
        super(delegate);
    }

    @Override
    public final DelegateTarget getDelegate() {
        return this.delegate;
    }

    @Override
    public final Object clone() {
        return copy();
    }
}
