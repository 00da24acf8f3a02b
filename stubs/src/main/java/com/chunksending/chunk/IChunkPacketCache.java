// Stand-in for Chunk Sending's IChunkPacketCache: only the members this mod calls.
package com.chunksending.chunk;

import net.minecraft.network.protocol.game.ClientboundLevelChunkWithLightPacket;

/** A chunk that keeps the packet last sent for it. */
public interface IChunkPacketCache {
    void setCachedPacket(ClientboundLevelChunkWithLightPacket packet);

    ClientboundLevelChunkWithLightPacket getCachedPacket();
}
