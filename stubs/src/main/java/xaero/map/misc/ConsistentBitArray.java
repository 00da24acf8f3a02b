// Stand-in for Xaero's World Map's ConsistentBitArray: only the members this mod calls.
package xaero.map.misc;

/** Packed fixed-width entries. */
public class ConsistentBitArray {
    private final long[] data;

    public ConsistentBitArray(int bitsPerEntry, int entries) {
        this(bitsPerEntry, entries, new long[(bitsPerEntry * entries + 63) / 64]);
    }

    public ConsistentBitArray(int bitsPerEntry, int entries, long[] data) {
        this.data = data;
    }
}
