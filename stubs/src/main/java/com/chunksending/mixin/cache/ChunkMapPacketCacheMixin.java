// Stand-in for Chunk Sending's ChunkMapPacketCacheMixin: only the members this mod calls.
package com.chunksending.mixin.cache;

import com.chunksending.chunk.IChunkPacketCache;
import com.chunksending.event.EventHandler;

import net.minecraft.network.protocol.game.ClientboundLevelChunkWithLightPacket;
import net.minecraft.server.level.ChunkMap;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.ChunkPos;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** A handler on sending a chunk to a player: makes the chunk's packet once and keeps it for the next players until it expires. */
@Mixin(value = ChunkMap.class, remap = false)
public abstract class ChunkMapPacketCacheMixin {
    @Inject(method = "markChunkPendingToSend(Lnet/minecraft/server/level/ServerPlayer;Lnet/minecraft/world/level/ChunkPos;)V", at = @At("HEAD"))
    private void chunksending$cachePacket(ServerPlayer player, ChunkPos pos, CallbackInfo ci) {
        if (((ChunkMap) (Object) this).getChunkToSend(pos.toLong()) instanceof IChunkPacketCache cache && cache.getCachedPacket() == null) {
            cache.setCachedPacket(new ClientboundLevelChunkWithLightPacket());
            EventHandler.addToClear(cache);
        }
    }
}
