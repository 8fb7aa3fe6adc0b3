/*
 * Stateless option that treats every instance as equal, with a fixed hash code and the text Last.
 */
package unnamed;

public final class LastOption extends Option {
    public static final LastOption INSTANCE = new LastOption();

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        return other instanceof LastOption;
    }

    @Override
    public final int hashCode() {
        return 967869129;
    }

    @Override
    public final String toString() {
        return "Last";
    }
}
