// Stand-in for Minecraft's ChunkProgressListener: only the members this mod calls.
package net.minecraft.server.level.progress;

/** Hears how far spawn-area generation has got. */
public interface ChunkProgressListener {
}
