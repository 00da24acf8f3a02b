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

@Mixin(value = EMFResourceCaching.class, remap = false)
public abstract class MixinEMFResourceCaching {

    /** set when a prefix scan fails, until the cache is cleared; disables answers from the index */
    @Unique
    private static volatile boolean coo$scanFailed;

    /**
     * Resetting at HEAD means the flag is cleared before EMF empties its cache. The next scan then
     * starts trusted again.
     */
    @Inject(method = "clearCache", at = @At("HEAD"), require = 0)
    private static void coo$resetScan(CallbackInfo ci) {
        coo$scanFailed = false;
    }

    /**
     * This fires where scanPrefix records an exception, which marks the index as incomplete.
     */
    @Inject(method = "scanPrefix",
            at = @At(value = "INVOKE",
                    target = "Ltraben/entity_model_features/EMFException;recordException(Ljava/lang/Exception;)Ljava/lang/Exception;"),
            require = 0)
    private static void coo$markScanFailed(CallbackInfo ci) {
        // volatile makes the failure visible to resourceExists running on another thread.
        coo$scanFailed = true;
    }

    /**
     * answers lookups under emf/cem/ and optifine/cem/ from the prefix scan's index: a location
     * the scan never recorded is reported missing without asking the resource manager.
     * other paths, a disabled option or a failed scan fall through to the original lookup.
     */
    @WrapOperation(method = "resourceExists",
            at = @At(value = "INVOKE",
                    target = "Lnet/minecraft/server/packs/resources/ResourceManager;getResource(Lnet/minecraft/resources/ResourceLocation;)Ljava/util/Optional;",
                    remap = true),
            require = 0)
    private static Optional<Resource> coo$answerFromIndex(ResourceManager instance, ResourceLocation loc,
                                                          Operation<Optional<Resource>> original) {
        // Once a scan has failed, every lookup falls through to the resource manager until
        // clearCache runs.
        if (CoOConfig.emfIndexedResourceExists && !coo$scanFailed) {
            String path = loc.m_135815_();
            // containsKey counts any recorded entry, whatever its value, as known. Only locations
            // that are absent from the map are answered here.
            if ((path.startsWith("emf/cem/") || path.startsWith("optifine/cem/"))
                    && !EMFResourceCaching.RESOURCE_EXISTENCE_CACHE.containsKey(loc.toString())) {
                // An empty Optional is reported in place of a resource-manager lookup.
                return Optional.empty();
            }
        }
        return original.call(instance, loc);
    }
}
