// Stand-in for Minecraft's SimpleBitStorage: only the members this mod calls.
package net.minecraft.util;

import java.util.function.IntConsumer;

/** Values of {@code bits} bits each, packed into longs without crossing a long. */
public class SimpleBitStorage implements BitStorage {
    private final long[] data;
    private final int bits;
    private final long mask;
    private final int size;
    private final int valuesPerLong;

    public SimpleBitStorage(int bits, int size) {
        this.bits = bits;
        this.size = size;
        this.mask = (1L << bits) - 1L;
        this.valuesPerLong = 64 / bits;
        this.data = new long[(size + valuesPerLong - 1) / valuesPerLong];
    }

    @Override
    public int get(int index) {
        int shift = (index % valuesPerLong) * bits;
        return (int) (data[index / valuesPerLong] >> shift & mask);
    }

    @Override
    public void set(int index, int value) {
        int cell = index / valuesPerLong;
        int shift = (index % valuesPerLong) * bits;
        data[cell] = data[cell] & ~(mask << shift) | ((long) value & mask) << shift;
    }

    @Override
    public int getSize() {
        return size;
    }

    @Override
    public void getAll(IntConsumer consumer) {
        for (int i = 0; i < size; i++) consumer.accept(get(i));
    }
}
