// Stand-in for ServerCore's IServerChunkCache: only the members this mod calls.
package me.wesley1808.servercore.common.interfaces.chunk;

import net.minecraft.server.level.ChunkHolder;

/** What ServerCore adds to the server chunk cache. */
public interface IServerChunkCache {
    void servercore$requiresBroadcast(ChunkHolder holder);
}
