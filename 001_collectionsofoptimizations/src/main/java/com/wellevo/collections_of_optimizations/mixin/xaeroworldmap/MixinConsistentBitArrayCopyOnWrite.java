/*
 * Makes ConsistentBitArray copy-on-write by redirecting reads of data inside set; an array that is
 * still the shared XaeroEmptyHeights.SHARED instance is first swapped for a new all-zero array of
 * the same length.
 */
package com.wellevo.collections_of_optimizations.mixin.xaeroworldmap;

import com.wellevo.collections_of_optimizations.core.XaeroEmptyHeights;

import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

import xaero.map.misc.ConsistentBitArray;

@Mixin(value = ConsistentBitArray.class, remap = false)
public abstract class MixinConsistentBitArrayCopyOnWrite {
    @Shadow private long[] data;

    @Redirect(
            method = "set",
            at = @At(
                    value = "FIELD",
                    target = "Lxaero/map/misc/ConsistentBitArray;data:[J",
                    opcode = Opcodes.GETFIELD
            ),
            require = 0
    )
    private long[] coo$writableData(ConsistentBitArray self) {
        long[] current = this.data;
        // This is an identity check, so arrays that are already private are written in place, and
        // other holders of SHARED never see this write.
        if (current == XaeroEmptyHeights.SHARED) {
            current = new long[current.length];
            this.data = current;
        }
        return current;
    }
}
