/*
 * Changes the scale-type collection that Pehkui's tick handler iterates. When the flag is on, the
 * handler gets PehkuiTypeSnapshot.values of the map instead of a fresh values() view. Priority
 * 1500 is above Mixin's default of 1000, so this mixin applies after default-priority mixins and
 * can target the handler merged into Entity.
 */
package com.wellevo.collections_of_optimizations.mixin.pehkui;

import com.bawnorton.mixinsquared.TargetHandler;
import com.google.common.collect.BiMap;
import com.wellevo.collections_of_optimizations.CoOConfig;
import com.wellevo.collections_of_optimizations.core.PehkuiTypeSnapshot;

import java.util.Set;

import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Redirects the {@code BiMap.values()} call inside Pehkui's {@code pehkui$tick}
 * handler to a snapshot of the scale types when enabled.
 */
@Mixin(value = Entity.class, priority = 1500, remap = false)
public abstract class MixinPehkuiTickScaleTypes {

    @TargetHandler(mixin = "virtuoel.pehkui.mixin.EntityMixin", name = "pehkui$tick")
    @Redirect(method = "@MixinSquared:Handler", at = @At(value = "INVOKE", target = "Lcom/google/common/collect/BiMap;values()Ljava/util/Set;"), require = 0, remap = false)
    private Set coo$snapshotScaleTypes(BiMap scaleTypes) {
        // The flag is read on every call, so the choice between snapshot and live view is made per
        // tick.
        return CoOConfig.pehkuiSnapshotTickTypes ? PehkuiTypeSnapshot.values(scaleTypes) : scaleTypes.values();
    }
}
