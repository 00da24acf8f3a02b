// Stand-in for Minecraft's PackType: only the members this mod calls.
package net.minecraft.server.packs;

/** Client resources or server data. */
public enum PackType {
    CLIENT_RESOURCES,
    SERVER_DATA
}
