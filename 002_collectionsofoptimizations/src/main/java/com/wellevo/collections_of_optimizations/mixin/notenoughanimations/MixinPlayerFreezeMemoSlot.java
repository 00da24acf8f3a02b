/*
 * Gives every AbstractClientPlayer one memo slot: the tick it was filled on and the stored byte.
 * MixinFreezingAnimationTickMemo reads and writes this slot.
 */
package com.wellevo.collections_of_optimizations.mixin.notenoughanimations;

import com.wellevo.collections_of_optimizations.core.NeaFreezeMemo;

import net.minecraft.client.player.AbstractClientPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

@Mixin(value = AbstractClientPlayer.class, remap = false)
public abstract class MixinPlayerFreezeMemoSlot implements NeaFreezeMemo {

    @Unique
    private int coo$freezeTick = Integer.MIN_VALUE;

    @Unique
    private byte coo$freezeValue;

    @Override
    public int coo$freezeTick() {
        return coo$freezeTick;
    }

    @Override
    public byte coo$freezeValue() {
        return coo$freezeValue;
    }

    @Override
    public void coo$setFreeze(int tick, byte value) {
        // Both fields are overwritten together, so the slot holds only the latest tick's result.
        coo$freezeValue = value;
        coo$freezeTick = tick;
    }
}
