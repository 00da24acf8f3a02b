/*
 * After a LevelChunk finishes postProcessGeneration, sets to null every empty post-processing list
 * in the array from getPostProcessing. Non-empty lists and slots that are already null are left as
 * they are.
 */
package com.wellevo.collections_of_optimizations.mixin.vanilla;

import it.unimi.dsi.fastutil.shorts.ShortList;

import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.LevelChunk;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Drops empty postProcessing lists after post-processing so they do not linger on the chunk. */
@Mixin(value = LevelChunk.class, remap = false)
public abstract class MixinLevelChunkPostProcessingRelease {

    @Inject(method = "postProcessGeneration", at = @At("TAIL"), require = 0)
    private void coo$releaseDrainedLists(CallbackInfo ci) {
        ShortList[] lists = ((ChunkAccess) (Object) this).getPostProcessing();
        for (int i = 0; i < lists.length; i++) {
            ShortList list = lists[i];
            // The array is written in place, so the change only reaches the chunk if
            // getPostProcessing returns the chunk's own array.
            if (list != null && list.isEmpty()) lists[i] = null;
        }
    }
}
