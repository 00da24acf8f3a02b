// Stand-in for Minecraft's WritableRegistry: only the members this mod calls.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

/** A registry that can still be filled. */
public interface WritableRegistry<T> extends Registry<T> {
    ResourceKey<? extends Registry<T>> key();
}
