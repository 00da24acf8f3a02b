// Stand-in for Minecraft's RegistryLayer: only the members this mod calls.
package net.minecraft.server;

/** The layers of a server's registries. */
public enum RegistryLayer {
    STATIC, WORLDGEN, DIMENSIONS, RELOADABLE
}
