/*
 * Short-circuits AttributeMap.getInstance. An attribute that already has an instance in the map is
 * returned directly, and one the supplier does not define yields null at once. Only the remaining
 * case, a supplied attribute with no instance yet, falls through to the original method. With the
 * config flag off, every call falls through.
 */
package com.wellevo.collections_of_optimizations.mixin.vanilla;

import com.wellevo.collections_of_optimizations.CoOConfig;

import java.util.Map;

import net.minecraft.core.Holder;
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

@Mixin(value = AttributeMap.class, remap = false)
public abstract class MixinAttributeMapFastLookup {
    @Shadow @Final private Map<Holder<Attribute>, AttributeInstance> attributes;
    @Shadow @Final private AttributeSupplier supplier;

    @Inject(method = "getInstance(Lnet/minecraft/core/Holder;)Lnet/minecraft/world/entity/ai/attributes/AttributeInstance;",
            at = @At("HEAD"), cancellable = true, require = 0)
    private void coo$answerWithoutCompute(Holder<Attribute> attribute,
            CallbackInfoReturnable<AttributeInstance> cir) {
        if (!CoOConfig.vanillaFastAttributeInstanceLookup) return;
        AttributeInstance instance = attributes.get(attribute);
        // A map hit is final, so the supplier is consulted only on a miss.
        if (instance != null) {
            cir.setReturnValue(instance);
        } else if (!supplier.hasAttribute(attribute)) {
            cir.setReturnValue(null);
        }
    }
}
