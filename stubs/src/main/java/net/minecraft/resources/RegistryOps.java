// Stand-in for Minecraft's RegistryOps: only the members this mod calls.
package net.minecraft.resources;

/** Serialization ops that can look up registries. */
public class RegistryOps<T> {
}
