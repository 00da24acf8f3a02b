// Stand-in for Minecraft's SimpleBitStorage: only the members this mod calls.
package net.minecraft.util;

import java.util.function.IntConsumer;

/** A fixed number of small ints, each below 2^bits (the stand-in keeps them unpacked). */
public class SimpleBitStorage implements BitStorage {
    private final int bits;
    private final int[] values;

    public SimpleBitStorage(int bits, int size) {
        this.bits = bits;
        this.values = new int[size];
    }

    @Override
    public void getAll(IntConsumer consumer) {
        for (int value : values) consumer.accept(value);
    }

    @Override
    public int get(int index) {
        return values[index];
    }

    @Override
    public void set(int index, int value) {
        if (value < 0 || value >= 1 << bits) throw new IllegalArgumentException("value " + value + " needs more than " + bits + " bits");
        values[index] = value;
    }

    @Override
    public int getSize() {
        return values.length;
    }
}
