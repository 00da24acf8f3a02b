package com.wellevo.collections_of_optimizations.mixin.vanilla;

import it.unimi.dsi.fastutil.shorts.ShortList;

import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.LevelChunk;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Reclaims the transient per-section post-processing short lists
 * ({@link #coo$releaseDrainedLists}).
 */
@Mixin(LevelChunk.class)
public abstract class MixinLevelChunkPostProcessingRelease {

    /** Release each post-processing list once it is drained, so none is retained for the chunk's whole life. */
    @Inject(method = "postProcessGeneration", at = @At("TAIL"), require = 0)
    private void coo$releaseDrainedLists(CallbackInfo ci) {
        // Writes go straight into the returned array; no copy is made here.
        ShortList[] lists = ((ChunkAccess) (Object) this).m_6720_();
        for (int s = 0; s < lists.length; s++) {
            ShortList list = lists[s];
            // Null slots are skipped. Lists that still hold entries are kept, so no pending entry
            // is lost.
            if (list != null && list.isEmpty()) {
                lists[s] = null;
            }
        }
    }
}
