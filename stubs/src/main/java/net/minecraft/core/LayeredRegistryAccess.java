// Stand-in for Minecraft's LayeredRegistryAccess: only the members this mod calls.
package net.minecraft.core;

/** Registry access built in layers. */
public class LayeredRegistryAccess<T> {
}
