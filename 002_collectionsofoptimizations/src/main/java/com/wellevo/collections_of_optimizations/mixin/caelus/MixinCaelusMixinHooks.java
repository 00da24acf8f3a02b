/*
 * Adds a shortcut in front of Caelus's canFly check for non-player entities that had neither flag
 * set.
 */
package com.wellevo.collections_of_optimizations.mixin.caelus;

import com.illusivesoulworks.caelus.mixin.util.MixinHooks;
import com.wellevo.collections_of_optimizations.CoOConfig;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * <b>Caelus.</b> Short-circuits {@link MixinHooks#canFly} to {@code false} for a non-player entity when both
 * {@code oldFlag} and {@code newFlag} are {@code false}, skipping the rest of the check. Every other call goes
 * through untouched. Gated by {@code CoOConfig.caelusSkipGroundedNonPlayers}.
 */
@Mixin(value = MixinHooks.class, remap = false)
public abstract class MixinCaelusMixinHooks {

    /** {@code require = 0}: if Caelus renames/reshapes {@code canFly} this is a no-op, never a failure. */
    @Inject(method = "canFly", at = @At("HEAD"), cancellable = true, require = 0)
    private static void coo$skipGroundedNonPlayers(LivingEntity entity, boolean oldFlag, boolean newFlag,
            CallbackInfoReturnable<Boolean> cir) {
        // The config flag is tested first, so when it is off nothing else is evaluated. For
        // example, a non-player entity with both flags false gets false at once. A Player, or any
        // entity with either flag true, runs the original method.
        if (CoOConfig.caelusSkipGroundedNonPlayers && !oldFlag && !newFlag && !(entity instanceof Player)) {
            cir.setReturnValue(false);
        }
    }
}
