/*
 * Subclass of BaseException whose constructors only forward a cause, with or without a message.
 */
package unnamed;

public final class WrappedException extends BaseException {

  public WrappedException(Throwable cause) {
    super(cause);
  }

  public WrappedException(String message, Throwable cause) {
    super(message, cause);
  }
}
