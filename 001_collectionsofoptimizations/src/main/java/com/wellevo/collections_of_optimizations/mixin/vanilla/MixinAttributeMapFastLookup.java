package com.wellevo.collections_of_optimizations.mixin.vanilla;

import com.wellevo.collections_of_optimizations.CoOConfig;

import java.util.Map;

import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Answers {@link AttributeMap#getInstance(Attribute)} with a plain map read when the instance
 * already exists, and with {@code null} when the supplier does not have the attribute, skipping
 * the vanilla compute path in both cases.
 */
@Mixin(AttributeMap.class)
public abstract class MixinAttributeMapFastLookup {

    @Shadow
    @Final
    private Map<Attribute, AttributeInstance> f_22139_;

    @Shadow
    @Final
    private AttributeSupplier f_22141_;

    /**
     * {@code require=0}: if the target is not found the vanilla method runs unchanged.
     */
    @Inject(method = "getInstance(Lnet/minecraft/world/entity/ai/attributes/Attribute;)Lnet/minecraft/world/entity/ai/attributes/AttributeInstance;",
            at = @At("HEAD"), cancellable = true, require = 0)
    private void coo$answerWithoutCompute(Attribute attribute,
                                          CallbackInfoReturnable<AttributeInstance> cir) {
        // Read per call; when off, vanilla's getInstance runs unchanged.
        if (!CoOConfig.vanillaFastAttributeInstanceLookup) {
            return;
        }
        // An existing instance is returned straight from the same map vanilla fills.
        AttributeInstance existing = f_22139_.get(attribute);
        if (existing != null) {
            cir.setReturnValue(existing);
            return;
        }
        // Without a supplier entry no instance can be built, so null is returned and the compute
        // path is skipped; when the supplier has it, the callback leaves vanilla to build it.
        if (!f_22141_.m_22258_(attribute)) {
            cir.setReturnValue(null);
        }
        // Otherwise the supplier has it: vanilla builds the instance.
    }
}
