package com.wellevo.collections_of_optimizations.mixin.vanilla;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.wellevo.collections_of_optimizations.CoOConfig;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerChunkCache;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Vanilla mixin: when early start is enabled, {@code prepareLevels} sees the
 * whole 21x21 spawn area as ready once the 7x7 core is ticking, so the
 * server does not wait for the rest of the spawn area.
 */
@Mixin(value = MinecraftServer.class, remap = false)
public abstract class MixinMinecraftServerEarlyStart {
    /**
     * 7 * 7 = 49 chunks.
     */
    @Unique
    private static final int COO$CORE = 7 * 7;
    /**
     * (10 * 2 + 1)^2 = 21 * 21 = 441 chunks.
     */
    @Unique
    private static final int COO$SPAWN_AREA = (10 * 2 + 1) * (10 * 2 + 1);

    /**
     * require = 0 lets the server load without this wrap when the target call is absent.
     */
    @WrapOperation(
            method = "prepareLevels",
            require = 0,
            at = @At(value = "INVOKE", target = "Lnet/minecraft/server/level/ServerChunkCache;getTickingGenerated()I"))
    private int coo$startWithCore(ServerChunkCache cache, Operation<Integer> original) {
        int ticking = original.call(cache);
        // Once 49 chunks are ticking, the full 441 is reported. For example, 60 ticking reads as
        // 441, which ends any wait on this count.
        return CoOConfig.vanillaEarlyStart && ticking >= COO$CORE ? COO$SPAWN_AREA : ticking;
    }
}
