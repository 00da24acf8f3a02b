// Stand-in for Minecraft's DataComponentType: only the members this mod calls.
package net.minecraft.core.component;

/** A kind of item data. */
public interface DataComponentType<T> {
}
