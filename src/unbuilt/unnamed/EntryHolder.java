package unnamed;

/**
 * An immutable holder that groups an entry key, its integer index and its configuration.
 */
public final class EntryHolder {
  public final EntryKey key;
  public final int index;
  public final EntryConfig config;

  public EntryHolder(EntryKey key, int index, EntryConfig config) {
    this.key = key;
    this.index = index;
    this.config = config;
  }
}
