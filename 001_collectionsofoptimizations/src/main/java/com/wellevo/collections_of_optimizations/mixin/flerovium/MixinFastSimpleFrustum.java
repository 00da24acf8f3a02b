/*
 * When the config flag is on, replaces Flerovium's box-versus-frustum test with one whose margin
 * per plane depends on the box's actual size. It also adds a containment check built from the same
 * plane math. Both methods work in doubled coordinates, using min + max as the centre. Both share
 * coo$side against five shadowed planes, each compared with its negated W term.
 */
package com.wellevo.collections_of_optimizations.mixin.flerovium;

import com.wellevo.collections_of_optimizations.CoOConfig;
import com.moepus.flerovium.functions.Chunk.FastSimpleFrustum;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Tests boxes against Flerovium's frustum planes using the box's real size: the center is taken as
 * min + max and the extent is offset by a fixed baked size.
 */
@Mixin(value = FastSimpleFrustum.class, remap = false)
public abstract class MixinFastSimpleFrustum {

    /**
     * Subtracted from every axis size in both methods, so changing it moves the visibility and
     * containment results together.
     */
    @Unique private static final float COO$BAKED_SIZE = 18.25F;

    /**
     * Five planes shadowed from the frustum. Each has three normal components plus the negated W
     * that its side sum must reach.
     */
    @Shadow private float nxX, nxY, nxZ, negNxW;
    @Shadow private float pxX, pxY, pxZ, negPxW;
    @Shadow private float nyX, nyY, nyZ, negNyW;
    @Shadow private float pyX, pyY, pyZ, negPyW;
    @Shadow private float nzX, nzY, nzZ, negNzW;

    /**
     * Runs at method head. When enabled it sets the return value, which skips Flerovium's own
     * body. When disabled it returns without touching cir, so the original test runs.
     */
    @Inject(method = "testAab", at = @At("HEAD"), cancellable = true)
    private void coo$testRealSize(float minX, float minY, float minZ, float maxX, float maxY, float maxZ,
                                  CallbackInfoReturnable<Boolean> cir) {
        if (!CoOConfig.fleroviumRealBoxSize) return;
        // Each sum is twice the centre: a box from 0 to 16 on X gives x = 16.
        float x = minX + maxX, y = minY + maxY, z = minZ + maxZ;
        // Positive size minus the baked size: a width of 16 gives sx = 16 - 18.25 = -2.25.
        float sx = maxX - minX - COO$BAKED_SIZE;
        float sy = maxY - minY - COO$BAKED_SIZE;
        float sz = maxZ - minZ - COO$BAKED_SIZE;
        // A box is visible only if every plane passes, and && stops at the first plane that fails.
        cir.setReturnValue(
            coo$side(nxX, nxY, nxZ, x, y, z, sx, sy, sz) >= negNxW &&
            coo$side(pxX, pxY, pxZ, x, y, z, sx, sy, sz) >= negPxW &&
            coo$side(nyX, nyY, nyZ, x, y, z, sx, sy, sz) >= negNyW &&
            coo$side(pyX, pyY, pyZ, x, y, z, sx, sy, sz) >= negPyW &&
            coo$side(nzX, nzY, nzZ, x, y, z, sx, sy, sz) >= negNzW
        );
    }

    /**
     * Public method added to FastSimpleFrustum. It returns false while the flag is off, so callers
     * then treat every box as not fully contained.
     */
    public boolean containsAab(float minX, float minY, float minZ, float maxX, float maxY, float maxZ) {
        if (!CoOConfig.fleroviumRealBoxSize) return false;
        float x = minX + maxX, y = minY + maxY, z = minZ + maxZ;
        // The extent is negated here: a width of 16 gives sx = -16 - 18.25 = -34.25. The |n| terms
        // then lower each side value, so every plane measures the box's nearest corner instead of
        // its farthest, making this stricter than testAab.
        float sx = (minX - maxX) - COO$BAKED_SIZE;
        float sy = (minY - maxY) - COO$BAKED_SIZE;
        float sz = (minZ - maxZ) - COO$BAKED_SIZE;
        return
            coo$side(nxX, nxY, nxZ, x, y, z, sx, sy, sz) >= negNxW &&
            coo$side(pxX, pxY, pxZ, x, y, z, sx, sy, sz) >= negPxW &&
            coo$side(nyX, nyY, nyZ, x, y, z, sx, sy, sz) >= negNyW &&
            coo$side(pyX, pyY, pyZ, x, y, z, sx, sy, sz) >= negPyW &&
            coo$side(nzX, nzY, nzZ, x, y, z, sx, sy, sz) >= negNzW;
    }

    @Unique
    private static float coo$side(float nx, float ny, float nz, float x, float y, float z,
                                  float sx, float sy, float sz) {
        // Dot product of the normal with the doubled centre, plus the extent weighted by |n| per
        // axis. When s is positive, the abs terms pick the corner farthest along the normal.
        return nx * x + ny * y + nz * z + Math.abs(nx) * sx + Math.abs(ny) * sy + Math.abs(nz) * sz;
    }
}
