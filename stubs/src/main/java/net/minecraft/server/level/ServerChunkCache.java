// Stand-in for Minecraft's ServerChunkCache: only the members this mod calls.
package net.minecraft.server.level;

import net.minecraft.world.level.chunk.ChunkSource;

/** The chunks of a server level. */
public class ServerChunkCache extends ChunkSource {
    private void tickChunks() {
    }
}
