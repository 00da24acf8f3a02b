// Stand-in for Minecraft's HolderLookup: only the members this mod calls.
package net.minecraft.core;

/** Looks up registry entries. */
public interface HolderLookup<T> {
    /** The lookup of one registry. */
    interface RegistryLookup<T> extends HolderLookup<T> {
    }
}
