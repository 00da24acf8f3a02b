// Stand-in for Minecraft's PalettedContainer: only the members this mod calls.
package net.minecraft.world.level.chunk;

import it.unimi.dsi.fastutil.ints.IntArraySet;
import it.unimi.dsi.fastutil.ints.IntSet;

import java.util.function.Consumer;

import net.minecraft.util.BitStorage;

/** Values of a chunk section, stored as palette ids. */
public class PalettedContainer<T> {
    private volatile Data<T> data;

    public PalettedContainer(Data<T> data) {
        this.data = data;
    }

    /** Passes each distinct value once. */
    public void getAll(Consumer<T> consumer) {
        Palette<T> palette = this.data.palette();
        IntSet ids = new IntArraySet();
        this.data.storage().getAll(ids::add);
        ids.forEach(id -> consumer.accept(palette.valueFor(id)));
    }

    /** How a container of some size stores its ids. */
    public record Configuration<T>(int bits) {
    }

    /** The storage and palette of a container. */
    public record Data<T>(Configuration<T> configuration, BitStorage storage, Palette<T> palette) {
        /** Fills this storage with the values of another storage and palette. */
        public void copyFrom(Palette<T> palette, BitStorage bitStorage) {
            for (int i = 0; i < bitStorage.getSize(); i++) {
                T value = palette.valueFor(bitStorage.get(i));
                this.storage.set(i, this.palette.idFor(value));
            }
        }
    }
}
