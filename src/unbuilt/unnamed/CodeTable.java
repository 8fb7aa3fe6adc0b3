/*
 * Holds three constant lookup tables on a BaseCodec subclass whose constructor hands every
 * argument on unchanged. Each entry of the first two tables is one int that BitPacker.pack builds
 * from eight small values. The zero table holds plain ints.
 */
package unnamed;

public final class CodeTable extends BaseCodec {
    /**
     * The early entries have only a few non-zero slots, while the later entries set all eight of
     * their slots to 2.
     */
    public static final int[] firstTable = new int[] {BitPacker.pack(2, 0, 0, 0, 0, 0, 0, 0), BitPacker.pack(0, 0, 0, 0, 0, 0, 0, 0), BitPacker.pack(0, 0, 0, 0, 0, 0, 0, 0), BitPacker.pack(0, 0, 0, 1, 0, 0, 0, 0), BitPacker.pack(0, 0, 0, 0, 0, 0, 0, 0), BitPacker.pack(0, 3, 0, 0, 0, 0, 0, 0), BitPacker.pack(0, 0, 0, 0, 0, 0, 0, 0), BitPacker.pack(0, 0, 0, 0, 0, 0, 0, 0), BitPacker.pack(0, 0, 0, 4, 0, 0, 0, 0), BitPacker.pack(0, 0, 0, 0, 0, 0, 0, 0), BitPacker.pack(0, 0, 0, 0, 0, 0, 0, 0), BitPacker.pack(0, 0, 0, 0, 0, 0, 0, 0), BitPacker.pack(0, 0, 0, 0, 0, 0, 0, 0), BitPacker.pack(0, 0, 0, 0, 0, 0, 0, 0), BitPacker.pack(0, 0, 0, 0, 0, 0, 0, 0), BitPacker.pack(0, 0, 0, 0, 0, 0, 0, 0), BitPacker.pack(2, 2, 2, 2, 2, 2, 2, 2), BitPacker.pack(2, 2, 2, 2, 2, 2, 2, 2), BitPacker.pack(2, 2, 2, 2, 2, 2, 2, 2), BitPacker.pack(2, 2, 2, 2, 2, 2, 2, 2), BitPacker.pack(2, 2, 2, 2, 2, 2, 2, 2), BitPacker.pack(2, 2, 2, 2, 2, 2, 2, 2), BitPacker.pack(2, 2, 2, 2, 2, 2, 2, 2), BitPacker.pack(2, 2, 2, 2, 2, 2, 2, 2), BitPacker.pack(2, 2, 2, 2, 2, 2, 2, 2), BitPacker.pack(2, 2, 2, 2, 2, 2, 2, 2), BitPacker.pack(2, 2, 2, 2, 2, 2, 2, 2), BitPacker.pack(2, 2, 2, 2, 2, 2, 2, 2), BitPacker.pack(2, 2, 2, 2, 2, 2, 2, 2), BitPacker.pack(2, 2, 2, 2, 2, 2, 2, 2), BitPacker.pack(2, 2, 2, 2, 2, 2, 2, 2), BitPacker.pack(2, 2, 2, 2, 2, 2, 2, 2)};
    /**
     * Eight packed entries, with slot values ranging from 0 to 6.
     */
    public static final int[] secondTable = new int[] {BitPacker.pack(0, 3, 1, 0, 0, 0, 0, 0), BitPacker.pack(0, 1, 1, 1, 1, 1, 1, 1), BitPacker.pack(1, 1, 2, 2, 2, 2, 2, 2), BitPacker.pack(2, 2, 2, 1, 1, 1, 4, 1), BitPacker.pack(1, 1, 1, 2, 1, 1, 1, 1), BitPacker.pack(5, 6, 1, 1, 1, 1, 1, 1), BitPacker.pack(1, 1, 1, 2, 1, 1, 1, 1), BitPacker.pack(1, 1, 1, 1, 1, 2, 1, 0)};
    /**
     * Nine plain zeros, not packed.
     */
    public static final int[] zeroTable = new int[] {0, 0, 0, 0, 0, 0, 0, 0, 0};

    /**
     * Passes both packers, the count, the values array and the name straight to BaseCodec.
     */
    public CodeTable(BitPacker firstPacked, int count, BitPacker secondPacked, int[] values, String name) {
        super(firstPacked, count, secondPacked, values, name);
    }
}
