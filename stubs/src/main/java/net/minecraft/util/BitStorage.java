// Stand-in for Minecraft's BitStorage: only the members this mod calls.
package net.minecraft.util;

import java.util.function.IntConsumer;

/** Packed small ints. */
public interface BitStorage {
    /** Passes every stored value, in index order. */
    void getAll(IntConsumer consumer);
    int get(int index);

    void set(int index, int value);

    int getSize();
}
