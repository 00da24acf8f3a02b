// Stand-in for Minecraft's HolderSet: only the members this mod calls.
package net.minecraft.core;

/** A set of holders, such as a tag's contents. */
public interface HolderSet<T> {
    boolean contains(Holder<T> holder);
}
