// Stand-in for Minecraft's Registry: only the members this mod calls.
package net.minecraft.core;

/** A registry's values, in registration order. */
public interface Registry<T> extends Iterable<T> {

    default HolderLookup.RegistryLookup<T> asLookup() {
        return new HolderLookup.RegistryLookup<>() {
        };
    }
}
