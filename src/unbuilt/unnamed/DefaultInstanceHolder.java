/*
 * Passes a message to the pg4 constructor and adds nothing else.
 */
package unnamed;

public final class DefaultInstanceHolder extends pg4 {
    public DefaultInstanceHolder(rg4 message) {
        super(message);
    }
}
