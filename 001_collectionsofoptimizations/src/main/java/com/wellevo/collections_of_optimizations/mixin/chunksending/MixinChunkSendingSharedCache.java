/*
 * Gates two calls inside Chunk Sending's own packet-caching handler on ChunkMap: storing the built
 * chunk packet on its cache, and registering that cache for clearing. Both redirects test the same
 * predicate on the handler's player argument, so caching and scheduled clearing follow one
 * condition. With require = 0, the redirects are quietly dropped when that handler is absent.
 */
package com.wellevo.collections_of_optimizations.mixin.chunksending;

import com.bawnorton.mixinsquared.TargetHandler;
import com.chunksending.chunk.IChunkPacketCache;
import com.chunksending.event.EventHandler;
import com.llamalad7.mixinextras.sugar.Local;
import com.wellevo.collections_of_optimizations.CoOConfig;

import net.minecraft.network.protocol.game.ClientboundLevelChunkWithLightPacket;
import net.minecraft.server.level.ChunkMap;
import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Only lets Chunk Sending cache a chunk packet (and schedule its clearing) when more than one
 * player is online, unless the config disables that restriction.
 */
@Mixin(value = ChunkMap.class, priority = 1500, remap = false)
public abstract class MixinChunkSendingSharedCache {

    /**
     * Replaces the setCachedPacket call. When the check fails, the packet is not stored on the
     * cache and nothing runs in its place.
     */
    @TargetHandler(
            mixin = "com.chunksending.mixin.cache.ChunkMapPacketCacheMixin",
            name = "chunksending$cachePacket"
    )
    @Redirect(method = "@MixinSquared:Handler",
            at = @At(value = "INVOKE", target = "Lcom/chunksending/chunk/IChunkPacketCache;setCachedPacket(Lnet/minecraft/network/protocol/game/ClientboundLevelChunkWithLightPacket;)V"),
            require = 0, remap = false)
    private void coo$cachePacketWhenShared(
            IChunkPacketCache cache,
            ClientboundLevelChunkWithLightPacket packet,
            @Local(argsOnly = true) ServerPlayer player
    ) {
        if (coo$shared(player)) cache.setCachedPacket(packet);
    }

    /**
     * Replaces the addToClear call, so a cache is only queued for clearing under the same
     * condition that let the packet be stored.
     */
    @TargetHandler(
            mixin = "com.chunksending.mixin.cache.ChunkMapPacketCacheMixin",
            name = "chunksending$cachePacket"
    )
    @Redirect(method = "@MixinSquared:Handler",
            at = @At(value = "INVOKE", target = "Lcom/chunksending/event/EventHandler;addToClear(Lcom/chunksending/chunk/IChunkPacketCache;)V"),
            require = 0, remap = false)
    private void coo$expireWhenShared(
            IChunkPacketCache cache,
            @Local(argsOnly = true) ServerPlayer player
    ) {
        if (coo$shared(player)) EventHandler.addToClear(cache);
    }

    @Unique
    private static boolean coo$shared(ServerPlayer player) {
        // True when the config flag is off; otherwise true only with two or more players online.
        // With the flag on and one player, getPlayerCount() is 1, so nothing is cached.
        return !CoOConfig.chunksendingCacheOnlyWhenShared || player.server.getPlayerCount() > 1;
    }
}
