/*
 * Short-cuts EMF's existence checks for cem model resources. When the index is trusted, a path
 * under emf/cem/ or optifine/cem/ that is not a key in RESOURCE_EXISTENCE_CACHE is reported
 * missing at once, while indexed paths and all other paths still call getResource. A flag records
 * whether scanPrefix hit an exception since the last clearCache, and while it is set every lookup
 * takes the original route.
 */
package com.wellevo.collections_of_optimizations.mixin.emf;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.wellevo.collections_of_optimizations.CoOConfig;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import traben.entity_model_features.utils.EMFResourceCaching;

/**
 * {@code EMFResourceCaching.resourceExists(loc)} calls {@code ResourceManager.getResource(loc)},
 * which walks the resource-pack stack. For resources under {@code emf/cem/} and
 * {@code optifine/cem/} that are absent from {@code RESOURCE_EXISTENCE_CACHE}, the lookup is
 * answered as missing without that walk.
 */
@Mixin(value = EMFResourceCaching.class, remap = false)
public abstract class MixinEMFResourceCaching {

    /**
     * Set by coo$markScanFailed and cleared by coo$resetScan; volatile so resourceExists on any
     * thread sees the latest value.
     */
    @Unique
    private static volatile boolean coo$scanFailed = false;

    /**
     * @reason Reset coo's failed-scan flag whenever EMF clears its resource caches.
     */
    @Inject(method = "clearCache", at = @At("HEAD"), require = 0)
    private static void coo$resetScan(CallbackInfo ci) {
        coo$scanFailed = false;
    }

    /**
     * @reason Mark the index as incomplete whenever EMF records an exception during
     *         {@code scanPrefix}. A partially or not filled index would otherwise
     *         turn the containsKey shortcut into a false-negative for any cem resource
     *         that the index missed.
     */
    @Inject(
            method = "scanPrefix",
            at = @At(value = "INVOKE", target = "Ltraben/entity_model_features/EMFException;recordException(Ljava/lang/Exception;)Ljava/lang/Exception;"),
            require = 0)
    private static void coo$markScanFailed(CallbackInfo ci) {
        coo$scanFailed = true;
    }

    /**
     * @reason Short-circuit the resource-pack walk for cem resources missing from the index. When
     *         the scan failed we skip the shortcut and delegate to EMF's original call.
     */
    @WrapOperation(
            method = "resourceExists",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/server/packs/resources/ResourceManager;getResource(Lnet/minecraft/resources/ResourceLocation;)Ljava/util/Optional;",
                    remap = false),
            require = 0)
    private static Optional<Resource> coo$answerFromIndex(ResourceManager resourceManager, ResourceLocation loc,
            Operation<Optional<Resource>> original) {
        if (!CoOConfig.emfIndexedResourceExists || coo$scanFailed) {
            return original.call(resourceManager, loc);
        }
        String path = loc.getPath();
        // Paths outside the two cem prefixes are never answered from the index.
        if (!path.startsWith("emf/cem/") && !path.startsWith("optifine/cem/")) {
            return original.call(resourceManager, loc);
        }
        // Keys are the full location string, namespace plus path, such as
        // minecraft:emf/cem/pig.jem. A present key still calls getResource, so the actual Resource
        // is returned.
        if (EMFResourceCaching.RESOURCE_EXISTENCE_CACHE.containsKey(loc.toString())) {
            return original.call(resourceManager, loc);
        }
        // A cem path absent from the index is treated as missing; this is correct only while the
        // index covers every cem resource in the loaded packs.
        return Optional.empty();
    }
}
