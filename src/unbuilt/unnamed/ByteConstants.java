/*
 * Exposes one shared Unsigned, built from byte value 10, as DEFAULT_OPTIONS.
 */
package unnamed;

public abstract class ByteConstants {
  public static final Unsigned DEFAULT_OPTIONS = new Unsigned((byte) 10);

  static {
    new Unsigned((byte) 10);
  }
}
