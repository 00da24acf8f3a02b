/*
 * When the setting is on, replaces processUnloads with a loop over an array copy of the pending
 * positions. Each position is removed once its chunk is not hidden or its unload reports success.
 * Positions that are still hidden and whose unload returns false stay in the set for a later pass.
 */
package com.wellevo.collections_of_optimizations.mixin.vanilla;

import com.wellevo.collections_of_optimizations.CoOConfig;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.LongSet;

import net.minecraft.world.level.entity.PersistentEntitySectionManager;
import net.minecraft.world.level.entity.Visibility;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Processes pending chunk unloads from a {@code toLongArray()} snapshot of the
 * chunks-to-unload set instead of iterating the live set while
 * {@code processChunkUnload} runs; each position is re-checked with
 * {@code contains} before it is handled. With {@code vanillaSnapshotEntityUnloads}
 * off the vanilla method runs.
 */
@Mixin(value = PersistentEntitySectionManager.class, remap = false)
public abstract class MixinEntitySectionUnloadSnapshot {

    @Shadow
    @Final
    private LongSet chunksToUnload;

    @Shadow
    @Final
    private Long2ObjectMap<Visibility> chunkVisibility;

    @Shadow
    private boolean processChunkUnload(long pos) {
        throw new AssertionError();
    }

    @Inject(method = "processUnloads", at = @At("HEAD"), cancellable = true)
    private void coo$unloadFromSnapshot(CallbackInfo ci) {
        if (!CoOConfig.vanillaSnapshotEntityUnloads) return;

        // The original is cancelled before the empty check, so it never runs while the setting is
        // on, even when nothing is pending.
        ci.cancel();

        LongSet pending = this.chunksToUnload;
        if (pending.isEmpty()) return;

        // Because the loop walks an array copy, any removal from pending during the loop cannot
        // disturb the iteration.
        for (long pos : pending.toLongArray()) {
            // A position removed after the snapshot was taken is skipped rather than handled a
            // second time.
            if (!pending.contains(pos)) continue;
            // Thanks to short-circuiting, processChunkUnload is called only for HIDDEN chunks. A
            // position whose visibility is anything else, or is absent (null), is dropped without
            // an unload.
            if (this.chunkVisibility.get(pos) != Visibility.HIDDEN || this.processChunkUnload(pos)) {
                pending.remove(pos);
            }
        }
    }
}
