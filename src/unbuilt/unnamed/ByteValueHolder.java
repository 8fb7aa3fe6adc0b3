/*
 * Holds a single byte taken from an int.
 */
package unnamed;

public final class ByteValueHolder extends tc1 {
    public final byte mValue;

    public ByteValueHolder(int value) {
        // The narrowing cast keeps the low eight bits, so 300 is stored as 44.
        mValue = (byte) value;
    }
}
