/*
 * Intercepts the second Optional.get call in getMetadata so that, with the config flag on, an
 * empty Optional yields LDLMetadataSection.MISSING instead of throwing.
 */
package com.wellevo.collections_of_optimizations.mixin.ldlib;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.lowdragmc.lowdraglib.client.model.custommodel.LDLMetadataSection;
import com.wellevo.collections_of_optimizations.CoOConfig;

import java.util.Optional;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Avoids Optional.get failures while missing model sections are probed.
 */
@Mixin(value = LDLMetadataSection.class, remap = false)
public abstract class MixinLDLMetadataSection {
    /**
     * ordinal = 1 selects only the second get call in that method; earlier calls are left as they
     * are.
     */
    @WrapOperation(method = "getMetadata(Lnet/minecraft/resources/ResourceLocation;)Lcom/lowdragmc/lowdraglib/client/model/custommodel/LDLMetadataSection;",
            at = @At(value = "INVOKE", target = "Ljava/util/Optional;get()Ljava/lang/Object;", ordinal = 1),
            require = 0)
    private static Object coo$missingSectionWithoutThrowing(final Optional<?> section, final Operation<Object> original) {
        if (CoOConfig.ldlibSkipMissingMetadataThrow && section.isEmpty()) return LDLMetadataSection.MISSING;
        // With the flag off, or with a present section, the original get runs, and an empty
        // Optional still throws NoSuchElementException.
        return original.call(section);
    }
}
