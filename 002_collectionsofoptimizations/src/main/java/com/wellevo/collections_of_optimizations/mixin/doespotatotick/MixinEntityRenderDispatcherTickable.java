/*
 * Post-processes EntityRenderDispatcher.shouldRender. When doespotatotick's
 * skipRenderingUntickable is set, an entity whose dpt$tickable() is false is not rendered, even if
 * vanilla would render it.
 */
package com.wellevo.collections_of_optimizations.mixin.doespotatotick;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;
import com.llamalad7.mixinextras.sugar.Local;

import me.kall.doespotatotick.config.ConfigConstants;
import me.kall.doespotatotick.ext.Tickable;

import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Skip rendering untickable entities. Drop-in for doespotatotick:
 * shouldRender becomes {@code original && (!config || ((Tickable)entity).dpt$tickable())}.
 * remap=false.
 */
@Mixin(value = EntityRenderDispatcher.class, remap = false)
public abstract class MixinEntityRenderDispatcherTickable {

    @ModifyReturnValue(
        method = "shouldRender",
        at = @At("RETURN"))
    private boolean coo$skipUntickable(boolean original, @Local(argsOnly = true) Entity entity) {
        // Short-circuits: if original is false, nothing else is read, and with the config off
        // there is no cast. For example, original true, config on and tickable false gives false.
        return original && (!ConfigConstants.skipRenderingUntickable || ((Tickable) entity).dpt$tickable());
    }
}
