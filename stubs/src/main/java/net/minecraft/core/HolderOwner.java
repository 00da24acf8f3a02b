// Stand-in for Minecraft's HolderOwner: only the members this mod calls.
package net.minecraft.core;

/** What holders belong to, such as a registry. */
public interface HolderOwner<T> {
}
