// Stand-in for Minecraft's LayeredRegistryAccess: only the members this mod calls.
package net.minecraft.core;

import java.util.List;

/** Registry access built in layers. */
public class LayeredRegistryAccess<T> {
    private final List<T> keys;

    public LayeredRegistryAccess(List<T> keys) {
        this.keys = keys;
    }
}
