package com.wellevo.collections_of_optimizations.audit;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Injects into a method its target lacks, so applying it fails. */
@Mixin(AuditTarget.class)
public abstract class BrokenAuditMixin {
    @Inject(method = "missing", at = @At("HEAD"), require = 1)
    private void coo$never(CallbackInfo ci) {
    }
}
