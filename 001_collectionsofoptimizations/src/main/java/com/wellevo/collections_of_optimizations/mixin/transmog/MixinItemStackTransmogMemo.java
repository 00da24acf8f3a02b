/*
 * Adds two fields to each ItemStack that cache its transmogged flag together with the frame number
 * it was computed in. A reader trusts the flag only while that stored frame equals the current
 * frame.
 */
package com.wellevo.collections_of_optimizations.mixin.transmog;

import com.wellevo.collections_of_optimizations.core.FrameStamp;

import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

/**
 * Holds the frame-memoized transmogged flag for one stack; it is read and written by
 * {@code MixinTransmogEquipment}.
 */
@Mixin(ItemStack.class)
public abstract class MixinItemStackTransmogMemo implements FrameStamp.TransmogMemo {

    /**
     * Defaults to 0 until the first memo is written.
     */
    @Unique
    private int coo$transmogFrame;

    @Unique
    private boolean coo$transmogged;

    @Override
    public int coo$transmogFrame() {
        return coo$transmogFrame;
    }

    @Override
    public boolean coo$transmogged() {
        return coo$transmogged;
    }

    /**
     * Sets the frame and the flag together so that a later read in the same frame returns this
     * flag.
     */
    @Override
    public void coo$transmogMemo(int frame, boolean transmogged) {
        this.coo$transmogFrame = frame;
        this.coo$transmogged = transmogged;
    }
}
