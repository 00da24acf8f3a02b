package com.wellevo.collections_of_optimizations.mixin.endinglibrary;

import com.bawnorton.mixinsquared.TargetHandler;
import com.llamalad7.mixinextras.sugar.Local;
import com.mega.endinglib.api.capability.EntitySyncCapabilityBase;
import com.mega.endinglib.api.capability.IEntityAutoCap;
import com.mega.endinglib.api.capability.IForceTickEntityCap;
import com.wellevo.collections_of_optimizations.CoOConfig;

import java.util.Collection;
import java.util.Collections;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.util.LazyOptional;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Redirects the second {@code endinglib$getAutoCaps()} lookup in End's Library's entity tick guard.
 * When enabled, the force-tick capabilities are ticked here in a plain loop and an empty collection
 * is handed back, so the original processing of that collection has nothing left to do.
 */
@Mixin(value = Level.class, priority = 1500)
public abstract class MixinEndingLibraryLevelForceTick {

    /**
     * With require = 0, a missing target handler skips this redirect instead of failing the load.
     */
    @TargetHandler(mixin = "com.mega.endinglib.mixin.time.time.LevelMixin", name = "guardEntityTick")
    @Redirect(
            method = "@MixinSquared:Handler",
            at = @At(value = "INVOKE", remap = false,
                    target = "Lcom/mega/endinglib/api/capability/IEntityAutoCap;endinglib$getAutoCaps()Ljava/util/Collection;",
                    ordinal = 1),
            require = 0, remap = false
    )
    private Collection<LazyOptional<EntitySyncCapabilityBase>> coo$forceTickWithoutLambdas(
            IEntityAutoCap holder, @Local(argsOnly = true) Entity entity
    ) {
        // The lookup runs whether or not the option is on, so the disabled path returns exactly
        // what the guard would have received.
        Collection<LazyOptional<EntitySyncCapabilityBase>> caps = holder.endinglib$getAutoCaps();
        // When disabled, the guard processes the real collection as if this redirect were absent.
        if (!CoOConfig.endinglibraryInlineForceTick) return caps;
        for (LazyOptional<EntitySyncCapabilityBase> cap : caps) {
            // An absent capability yields null here, which fails the instanceof check and is
            // skipped.
            if (cap.orElse(null) instanceof IForceTickEntityCap forceTick) forceTick.forceTick(entity);
        }
        // Returning an empty list leaves the guard's own processing of this collection with
        // nothing to do.
        return Collections.emptyList();
    }
}
