/*
 * Adds one untyped slot to every Block, where a growth plan can be stored and read back through
 * ImmersiveWeatheringGrowthHolder.
 */
package com.wellevo.collections_of_optimizations.mixin.immersiveweathering;

import com.wellevo.collections_of_optimizations.core.ImmersiveWeatheringGrowthHolder;

import net.minecraft.world.level.block.Block;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

/**
 * Per-block growth-plan slot; see {@link ImmersiveWeatheringGrowthHolder}.
 */
@Mixin(Block.class)
public abstract class MixinBlockGrowthPlan implements ImmersiveWeatheringGrowthHolder {

    /**
     * Starts null and stays null until coo$setGrowthPlan is called. The field is neither volatile
     * nor synchronized, so a write on one thread has no guaranteed visibility on another.
     */
    @Unique
    private Object coo$growthPlan;

    @Override
    public Object coo$getGrowthPlan() {
        return coo$growthPlan;
    }

    @Override
    public void coo$setGrowthPlan(Object plan) {
        this.coo$growthPlan = plan;
    }
}
