// Stand-in for Minecraft's Registry: only the members this mod calls.
package net.minecraft.core;

import net.minecraft.resources.ResourceLocation;

/** A registry's values, in registration order. */
public interface Registry<T> extends Iterable<T> {
    /** The value registered under this name, or null. */
    default T get(ResourceLocation name) {
        return null;
    }

    /** The name a value is registered under, or null. */
    default ResourceLocation getKey(T value) {
        return null;
    }
}
