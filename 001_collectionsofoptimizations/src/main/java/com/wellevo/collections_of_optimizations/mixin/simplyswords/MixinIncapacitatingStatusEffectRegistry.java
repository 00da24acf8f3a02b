/*
 * Replaces IncapacitatingStatusEffectRegistry.isIncapacitated(LivingEntity) with a direct loop
 * when the flag is on. It returns false for a null entity, an empty EFFECTS set or an empty effect
 * map. Otherwise it returns true as soon as the value BuiltInRegistries.f_256974_.m_7981_ gives
 * for an effect is in EFFECTS. Every path with the flag on sets a return value, so the original
 * body never runs then. @Pseudo lets the mixin load even if the target class is absent.
 */
package com.wellevo.collections_of_optimizations.mixin.simplyswords;

import com.wellevo.collections_of_optimizations.CoOConfig;

import java.util.Map;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Pseudo
@Mixin(targets = "net.sweenus.simplyswords.api.IncapacitatingStatusEffectRegistry", remap = false)
public abstract class MixinIncapacitatingStatusEffectRegistry {

    @Shadow @Final private static Set<ResourceLocation> EFFECTS;

    @Inject(
            method = "isIncapacitated(Lnet/minecraft/world/entity/LivingEntity;)Z",
            at = @At("HEAD"),
            cancellable = true,
            require = 0
    )
    private static void coo$scanWithoutStream(LivingEntity entity, CallbackInfoReturnable<Boolean> cir) {
        if (!CoOConfig.simplyswordsFastIncapacitatedCheck) {
            return;
        }

        // A null entity answers false here and never reaches the original method.
        if (entity == null || EFFECTS.isEmpty()) {
            cir.setReturnValue(false);
            return;
        }

        Map<MobEffect, MobEffectInstance> active = entity.m_21221_();
        if (active.isEmpty()) {
            cir.setReturnValue(false);
            return;
        }
        // Only keys are visited. Example: with EFFECTS holding one location and the map holding
        // two effects, the loop returns true at the first effect whose m_7981_ value is in
        // EFFECTS, and otherwise falls through to false.
        for (MobEffect effect : active.keySet()) {
            if (EFFECTS.contains(BuiltInRegistries.f_256974_.m_7981_(effect))) {
                cir.setReturnValue(true);
                return;
            }
        }
        cir.setReturnValue(false);
    }
}
