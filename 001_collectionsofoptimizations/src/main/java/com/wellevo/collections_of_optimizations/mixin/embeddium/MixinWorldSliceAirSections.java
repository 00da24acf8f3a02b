package com.wellevo.collections_of_optimizations.mixin.embeddium;

import com.wellevo.collections_of_optimizations.CoOConfig;

import me.jellysquid.mods.sodium.client.world.WorldSlice;
import me.jellysquid.mods.sodium.client.world.cloned.ChunkRenderContext;
import me.jellysquid.mods.sodium.client.world.cloned.ClonedChunkSection;

import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Skips re-unpacking all-air sections in {@link WorldSlice}.
 *
 * {@code copySectionData} unpacks the block data of every section into the
 * slice's per-section arrays. A section without block data is all air, so
 * when the same slot already holds an unpacked all-air section, the arrays
 * already have the same contents and the unpack is skipped.
 *
 * Gated behind {@link CoOConfig#embeddiumKeepAirSections}.
 */
@Mixin(value = WorldSlice.class, remap = false)
public abstract class MixinWorldSliceAirSections {
    /** Slots whose arrays currently hold an unpacked all-air section. */
    @Unique
    private final boolean[] coo$air = new boolean[64];

    /**
     * Lets the redirect call Sodium's private unpack directly. Mixin replaces this body with the
     * target method, so the AssertionError is reached only if the shadow is not merged.
     */
    @Shadow
    private void unpackBlockData(BlockState[] blocksArray, ChunkRenderContext renderContext, ClonedChunkSection section) {
        throw new AssertionError();
    }

    /**
     * The trailing neighborContext and sectionIndex are copySectionData's own parameters, captured
     * after the call's arguments. sectionIndex indexes coo$air, so it must lie in 0..63.
     */
    @Redirect(method = "copySectionData",
            at = @At(value = "INVOKE",
                    target = "Lme/jellysquid/mods/sodium/client/world/WorldSlice;unpackBlockData([Lnet/minecraft/world/level/block/state/BlockState;Lme/jellysquid/mods/sodium/client/world/cloned/ChunkRenderContext;Lme/jellysquid/mods/sodium/client/world/cloned/ClonedChunkSection;)V"))
    private void coo$keepAir(WorldSlice self, BlockState[] blocksArray, ChunkRenderContext renderContext,
                             ClonedChunkSection section, ChunkRenderContext neighborContext, int sectionIndex) {
        // A section with no block data is treated as all air.
        boolean air = section.getBlockData() == null;
        // The flag is tracked even while the option is off. Turning the option on later then skips
        // only slots that are really known to hold air.
        if (air && coo$air[sectionIndex] && CoOConfig.embeddiumKeepAirSections) {
            // the slot already holds an all-air section: nothing to rewrite
            return;
        }
        // the flag is only set again once the unpack has completed
        coo$air[sectionIndex] = false;
        this.unpackBlockData(blocksArray, renderContext, section);
        // A non-air section clears the flag. The next all-air section in this slot is then
        // unpacked once before any later skip.
        coo$air[sectionIndex] = air;
    }
}
