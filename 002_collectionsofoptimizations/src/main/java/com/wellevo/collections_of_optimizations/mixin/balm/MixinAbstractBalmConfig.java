/*
 * Lets getActiveConfig return the instance already stored in the shadowed map under the class's
 * identifier, skipping the original body. On a miss, or with the flag off, the original body runs.
 * The identifier comes from ConfigReflection.getIdentifier, which the companion mixin memoises
 * under the same flag.
 */
package com.wellevo.collections_of_optimizations.mixin.balm;

import com.wellevo.collections_of_optimizations.CoOConfig;

import java.util.Map;

import net.blay09.mods.balm.api.network.ConfigReflection;
import net.blay09.mods.balm.common.config.AbstractBalmConfig;
import net.minecraft.resources.ResourceLocation;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Answers {@code getActiveConfig(Class)} straight from the active config map, keyed by
 * {@code ConfigReflection.getIdentifier}, when it already holds an instance for the requested
 * type. On a miss the original body runs untouched.
 */
@Mixin(value = AbstractBalmConfig.class, remap = false)
public abstract class MixinAbstractBalmConfig {

    /**
     * The map belongs to the target class; this mixin only reads it.
     */
    @Shadow
    @Final
    private Map<ResourceLocation, Object> activeReflectionConfigs;

    @Inject(method = "getActiveConfig(Ljava/lang/Class;)Ljava/lang/Object;",
            at = @At("HEAD"), cancellable = true, require = 0)
    private <T> void coo$activeConfigHitFirst(Class<T> type, CallbackInfoReturnable<T> cir) {
        if (!CoOConfig.balmCacheConfigIdentifier) return;
        Object active = this.activeReflectionConfigs.get(ConfigReflection.getIdentifier(type));
        // A null entry counts as a miss. The unchecked cast assumes the map holds an instance of
        // the requested type under that identifier.
        if (active != null) cir.setReturnValue((T) active);
    }
}
