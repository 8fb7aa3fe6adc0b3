/*
 * A Cronet CallbackException that only passes its message and cause to its superclass.
 */
package unnamed;

import org.chromium.net.CallbackException;

public final class CronetRequestException extends CallbackException {
    public CronetRequestException(String message, Throwable throwable) {
        super(message, throwable);
    }
}
