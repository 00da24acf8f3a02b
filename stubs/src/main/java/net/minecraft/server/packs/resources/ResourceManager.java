// Stand-in for Minecraft's ResourceManager: only the members this mod calls.
package net.minecraft.server.packs.resources;

/** The loaded resource packs, as reload listeners read them. */
public interface ResourceManager {
}
