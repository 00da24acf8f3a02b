/*
 * Defers creation of the ItemStack capturedAttributes map. Every constructor's write to that field
 * is wrapped. While the flag is on and QuarkCapturedAttributes.ready() is true, the write is
 * skipped and the field is left unassigned. The two HEAD hooks call QuarkCapturedAttributes.ensure
 * on the stack before quark$getCapturedAttributes or quark$capturePotionAttributes run. Those are
 * the access points where, per the existing comment, the map is created.
 */
package com.wellevo.collections_of_optimizations.mixin.quark;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.wellevo.collections_of_optimizations.CoOConfig;
import com.wellevo.collections_of_optimizations.core.QuarkCapturedAttributes;

import java.util.List;
import java.util.Map;

import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = ItemStack.class, priority = 1500)
public abstract class MixinItemStackCapturedAttributes {

    // Skips the map assignment in constructors; the map is created on first access instead.
    @WrapOperation(
            method = "<init>*",
            at = @At(
                    value = "FIELD",
                    target = "Lnet/minecraft/world/item/ItemStack;capturedAttributes:Ljava/util/Map;",
                    opcode = org.objectweb.asm.Opcodes.PUTFIELD,
                    remap = false
            ),
            remap = false
    )
    private void coo$noMapUntilAsked(ItemStack stack, Map<?, ?> map, Operation<Void> original) {
        // ready() is checked at each construction. A stack built while it returns false, or while
        // the flag is off, gets its map assigned immediately as before.
        if (!CoOConfig.quarkLazyCapturedAttributes || !QuarkCapturedAttributes.ready()) {
            original.call(stack, map);
        }
    }

    @Inject(method = "quark$getCapturedAttributes", at = @At("HEAD"), remap = false)
    private void coo$mapForReaders(CallbackInfoReturnable<Map<?, ?>> cir) {
        // The double cast through Object is needed because the mixin class is not declared as an
        // ItemStack subtype, though at runtime this is the stack.
        QuarkCapturedAttributes.ensure((ItemStack) (Object) this);
    }

    @Inject(method = "quark$capturePotionAttributes", at = @At("HEAD"), remap = false)
    private void coo$mapForPotions(List<?> attributes, CallbackInfo ci) {
        QuarkCapturedAttributes.ensure((ItemStack) (Object) this);
    }
}
