// Stand-in for Minecraft's DefaultedRegistry: only the members this mod calls.
package net.minecraft.core;

/** A registry with a default value. */
public interface DefaultedRegistry<T> extends Registry<T> {
}
