// Stand-in for Minecraft's PalettedContainer: only the members this mod calls.
package net.minecraft.world.level.chunk;

/** Values of a chunk section, stored as palette ids. */
public class PalettedContainer<T> {
    /** The palette and the packed ids. */
    public record Data<T>(Object storage, Object palette) {
    }

    private volatile Data<T> data;

    public PalettedContainer(Data<T> data) {
        this.data = data;
    }
}
