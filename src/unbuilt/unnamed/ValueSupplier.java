package unnamed;

/**
 * A single-method source of a SuppliedValue, obtained on each supply call.
 */
public interface ValueSupplier {
  SuppliedValue supply();
}
