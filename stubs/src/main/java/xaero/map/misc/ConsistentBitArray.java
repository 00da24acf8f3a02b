// Stand-in for Xaero's World Map's ConsistentBitArray: only the members this mod calls.
package xaero.map.misc;

/** Packed fixed-width entries. */
public class ConsistentBitArray {
    private long[] data;

    public ConsistentBitArray(int bitsPerEntry, int entries) {
        this(bitsPerEntry, entries, new long[(bitsPerEntry * entries + 63) / 64]);
    }

    private final int bitsPerEntry;

    public ConsistentBitArray(int bitsPerEntry, int entries, long[] data) {
        this.bitsPerEntry = bitsPerEntry;
        this.data = data;
    }

    public void set(int index, int value) {
        long bit = (long) index * bitsPerEntry;
        for (int i = 0; i < bitsPerEntry; i++, bit++) {
            long[] words = this.data;
            int word = (int) (bit >> 6);
            if ((value >> i & 1) != 0) words[word] |= 1L << (bit & 63);
            else words[word] &= ~(1L << (bit & 63));
        }
    }

    public int get(int index) {
        long bit = (long) index * bitsPerEntry;
        int value = 0;
        for (int i = 0; i < bitsPerEntry; i++, bit++) {
            if ((data[(int) (bit >> 6)] >> (bit & 63) & 1L) != 0) value |= 1 << i;
        }
        return value;
    }
}
