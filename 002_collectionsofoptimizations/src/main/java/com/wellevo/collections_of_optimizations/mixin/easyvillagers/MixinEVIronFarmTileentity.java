/*
 * Lets only every N-th call through the first setChanged() in IronFarmTileentity.tick, counting
 * per block entity, where N is CoOConfig.easyvillagersDirtyMarkInterval.
 */
package com.wellevo.collections_of_optimizations.mixin.easyvillagers;

import com.llamalad7.mixinextras.injector.WrapWithCondition;
import com.wellevo.collections_of_optimizations.CoOConfig;

import de.maxhenkel.easyvillagers.blocks.tileentity.IronFarmTileentity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;

/** Throttle the first setChanged() call in the iron farm's tick: with
 *  CoOConfig.easyvillagersDirtyMarkInterval = N > 1, only every N-th call goes
 *  through; N <= 1 leaves every call in place. remap=false. */
@Mixin(value = IronFarmTileentity.class, remap = false)
public abstract class MixinEVIronFarmTileentity {

    /**
     * Starts at 0, so the first call after the block entity is created always passes.
     */
    @Unique private int coo$dirtyTicks;

    @Unique
    private boolean coo$allowDirtyMark() {
        // Read on every call, so config changes take effect at the next tick.
        final int interval = CoOConfig.easyvillagersDirtyMarkInterval;
        if (interval <= 1) return true;
        final int ticks = coo$dirtyTicks;
        // With interval 3, the counter goes 0→1 (pass), 1→2 (skip), 2→0 (skip), so calls 1, 4, 7…
        // pass. A counter left above a newly lowered interval resets after one skip.
        coo$dirtyTicks = (ticks + 1 >= interval) ? 0 : ticks + 1;
        return ticks == 0;
    }

    @WrapWithCondition(
        method = "tick()V",
        at = @At(value = "INVOKE",
                 target = "Lde/maxhenkel/easyvillagers/blocks/tileentity/IronFarmTileentity;setChanged()V",
                 ordinal = 0),
        require = 0)
    private boolean coo$throttleIdleDirtyMark(IronFarmTileentity self) {
        // With require = 0, the mixin applies even if tick() has no setChanged() call to wrap.
        return coo$allowDirtyMark();
    }
}
