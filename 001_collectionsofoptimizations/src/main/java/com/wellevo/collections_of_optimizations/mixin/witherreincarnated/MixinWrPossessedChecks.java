/*
 * Patches HandlePossessedMobsEvent in two places. Once its static initializer returns, the
 * POSSESSED predicate becomes WrState::isPossessed. At the head of possessedTick, with
 * wrFastPossessionChecks on, the tick is cancelled for mobs whose capability from WrState.cap is
 * null or idle.
 */
package com.wellevo.collections_of_optimizations.mixin.witherreincarnated;

import com.alexander.witherreincarnated.capabilities.possessed.PossessedCapability;
import com.alexander.witherreincarnated.events.HandlePossessedMobsEvent;
import com.wellevo.collections_of_optimizations.CoOConfig;
import com.wellevo.collections_of_optimizations.core.WrState;

import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraftforge.event.entity.living.LivingEvent;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = HandlePossessedMobsEvent.class, remap = false)
public abstract class MixinWrPossessedChecks {

    @Shadow @Final @Mutable
    public static Predicate<Entity> POSSESSED;

    // replace the possession predicate with a cheaper check
    @Inject(method = "<clinit>", at = @At("RETURN"))
    private static void coo$cheapPossessedCheck(CallbackInfo ci) {
        // Injecting at RETURN of <clinit> means this assignment overwrites the one made by the
        // original initializer rather than being overwritten by it.
        POSSESSED = WrState::isPossessed;
    }

    // skip possessedTick for mobs that have no capability or an idle one
    @Inject(method = "possessedTick", at = @At("HEAD"), cancellable = true)
    private static void coo$skipIdlePossessedTick(LivingEvent.LivingTickEvent event, CallbackInfo ci) {
        if (!CoOConfig.wrFastPossessionChecks) return;
        LivingEntity entity = event.getEntity();
        // Living entities that are not Mobs fall through to the original tick unchanged.
        if (!((Object) entity instanceof Mob)) return;
        PossessedCapability cap = WrState.cap(entity);
        if (cap == null || WrState.isIdle(cap)) ci.cancel();
    }

}
