// Stand-in for Chunk Sending's LevelChunk mixin: only the members this mod calls.
package com.chunksending.mixin.cache;

import com.chunksending.chunk.IChunkPacketCache;

import net.minecraft.network.protocol.game.ClientboundLevelChunkWithLightPacket;
import net.minecraft.world.level.chunk.LevelChunk;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

/** Gives every chunk a slot for its cached packet. */
@Mixin(value = LevelChunk.class, remap = false)
public abstract class LevelChunkPacketCacheMixin implements IChunkPacketCache {
    @Unique
    private ClientboundLevelChunkWithLightPacket chunksending$packet;

    @Override
    public void setCachedPacket(ClientboundLevelChunkWithLightPacket packet) {
        chunksending$packet = packet;
    }

    @Override
    public ClientboundLevelChunkWithLightPacket getCachedPacket() {
        return chunksending$packet;
    }
}
