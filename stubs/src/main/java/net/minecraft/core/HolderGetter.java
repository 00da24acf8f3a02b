// Stand-in for Minecraft's HolderGetter: only the members this mod calls.
package net.minecraft.core;

/** Looks up registry holders. */
public interface HolderGetter<T> {
}
