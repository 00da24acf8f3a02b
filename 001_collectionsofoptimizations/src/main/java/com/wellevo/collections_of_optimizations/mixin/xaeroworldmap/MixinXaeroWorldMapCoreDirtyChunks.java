/*
 * Hooks the head of XaeroWorldMapCore.chunkUpdateCallback. With xaeroworldmapMarkOnlyChangedChunk
 * on, the original body is always cancelled. The chunk at x, z is then fetched from the current
 * level through m_6522_. Only when that returns a LevelChunk does reflection set its
 * chunkCleanField to false.
 */
package com.wellevo.collections_of_optimizations.mixin.xaeroworldmap;

import com.wellevo.collections_of_optimizations.CoOConfig;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.level.chunk.ChunkStatus;
import net.minecraft.world.level.chunk.LevelChunk;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import xaero.map.core.XaeroWorldMapCore;

// Replace WorldMap's chunk update callback: mark only the updated chunk as
// no longer clean.
@Mixin(value = XaeroWorldMapCore.class, remap = false)
public abstract class MixinXaeroWorldMapCoreDirtyChunks {

    @Inject(method = "chunkUpdateCallback", at = @At("HEAD"), cancellable = true, require = 0)
    private static void coo$markOnlyThisChunk(int x, int z, CallbackInfo ci) {
        if (!CoOConfig.xaeroworldmapMarkOnlyChangedChunk) return;
        ci.cancel();

        XaeroWorldMapCore.ensureField();
        ClientLevel world = Minecraft.m_91087_().f_91073_;
        // With no level the callback does nothing at all, since the original body is already
        // cancelled.
        if (world == null) return;

        if (world.m_6522_(x, z, ChunkStatus.f_62326_, false) instanceof LevelChunk chunk) {
            try {
                XaeroWorldMapCore.chunkCleanField.set(chunk, false);
            } catch (IllegalAccessException e) {
                // A reflective access failure is rethrown unchecked, so it propagates out of the
                // callback.
                throw new RuntimeException(e);
            }
        }
    }

}
