// Stand-in for Minecraft's Palette: only the members this mod calls.
package net.minecraft.world.level.chunk;

/** Maps a container's ids to values. */
public interface Palette<T> {
    T valueFor(int id);

    int getSize();
    /** The id of a value, added when new. */
    int idFor(T value);
}
