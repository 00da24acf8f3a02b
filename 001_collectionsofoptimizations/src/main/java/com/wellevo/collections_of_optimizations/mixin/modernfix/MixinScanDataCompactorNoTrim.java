package com.wellevo.collections_of_optimizations.mixin.modernfix;

import java.util.ArrayList;

import org.embeddedt.modernfix.forge.load.ModFileScanDataCompactor;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * ModernFix's {@code ModFileScanDataCompactor} calls {@code trimToSize()} on lists inside one of its compaction lambdas. Each
 * trim allocates a new, smaller backing array and copies the list into it. This mixin removes just that {@code trimToSize()}
 * call and leaves the rest of the compaction untouched.
 */
@Mixin(value = ModFileScanDataCompactor.class, remap = false)
public abstract class MixinScanDataCompactorNoTrim {
    /**
     * With require = 0, compaction runs unchanged if the lambda or call is not found. Otherwise
     * each list keeps its spare capacity instead of being copied into a smaller array.
     */
    @Redirect(method = "lambda$compact$1", at = @At(value = "INVOKE", target = "Ljava/util/ArrayList;trimToSize()V"),
            require = 0)
    private static void coo$leaveSharedListAlone(ArrayList<?> list) {
        // Intentionally empty: see the class comment.
    }
}
