/*
 * Combines two callbacks in one object: onError goes only to secondary, and i goes only to primary
 * with the same argument.
 */
package unnamed;

public final class DelegatingListener implements pw2, ErrorListener {
    public final pw2 primary;
    public final ErrorListener secondary;

    public DelegatingListener(pw2 primary, ErrorListener secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }

    @Override
    public final void onError(ErrorDetails status) {
        this.secondary.onError(status);
    }

    @Override
    public final void i(ResultValue result) {
        this.primary.i(result);
    }
}
