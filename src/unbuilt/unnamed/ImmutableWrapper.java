/*
 * Wraps a vs0 delegate through ss0, returning it from a() and letting clone return the result of
 * d_3().
 */
package unnamed;

public final class ImmutableWrapper extends ss0 implements mk1 {
    @Override
    public final vs0 a() {
        return this.a;
    }

    @Override
    public final Object clone() {
        return d_3();
    }

    public ImmutableWrapper(vs0 delegate) {
        super(delegate);
    }
}
