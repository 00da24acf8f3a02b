// Stand-in for Minecraft's BitStorage: only the members this mod calls.
package net.minecraft.util;

import java.util.function.IntConsumer;

/** A fixed number of small unsigned ints. */
public interface BitStorage {
    int get(int index);

    void set(int index, int value);

    int getSize();

    /** Passes every stored value, in index order. */
    void getAll(IntConsumer consumer);
}
