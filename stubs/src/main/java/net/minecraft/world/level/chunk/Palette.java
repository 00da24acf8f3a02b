// Stand-in for Minecraft's Palette: only the members this mod calls.
package net.minecraft.world.level.chunk;

/** Maps the values of a container to small ids and back. */
public interface Palette<T> {
    /** The id of a value, added when new. */
    int idFor(T value);

    T valueFor(int id);

    int getSize();
}
