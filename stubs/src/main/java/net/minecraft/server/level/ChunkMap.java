// Stand-in for Minecraft's ChunkMap: only the members this mod calls.
package net.minecraft.server.level;

/** A level's loaded chunks and who sees them. */
public class ChunkMap {
}
