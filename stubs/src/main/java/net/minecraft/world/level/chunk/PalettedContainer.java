// Stand-in for Minecraft's PalettedContainer: only the members this mod calls.
package net.minecraft.world.level.chunk;

import net.minecraft.util.BitStorage;

/** Values of a chunk section, stored as palette ids. */
public class PalettedContainer<T> {
    /** The packed ids and the palette they index. */
    public record Data<T>(BitStorage storage, Palette<T> palette) {
    }

    private volatile Data<T> data;

    public PalettedContainer(Data<T> data) {
        this.data = data;
    }
}
