/*
 * Replaces the DataHandler.getData call in the client-side onRenderLiving with
 * MowzieIdleData.getForRender, which gets the same entity and holder; its result takes the place
 * of the original lookup.
 */
package com.wellevo.collections_of_optimizations.mixin.mowziesmobs;

import com.bobmowzie.mowziesmobs.client.ClientEventHandler;
import com.wellevo.collections_of_optimizations.core.MowzieIdleData;

import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.registries.DeferredHolder;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Routes the {@code DataHandler.getData} lookup in Mowzie's Mobs' {@code onRenderLiving} through
 * {@link MowzieIdleData}.
 */
@Mixin(value = ClientEventHandler.class, remap = false)
public abstract class MixinMowzieRenderFrozenCheck {

    /**
     * The handler is static because Mixin requires a redirect handler's staticness to match its
     * target method; with no ordinal, every matching getData call in onRenderLiving is redirected.
     */
    @Redirect(method = "onRenderLiving", at = @At(value = "INVOKE", target = "Lcom/bobmowzie/mowziesmobs/server/capability/DataHandler;getData(Lnet/minecraft/world/entity/Entity;Lnet/neoforged/neoforge/registries/DeferredHolder;)Ljava/lang/Object;"
    ))
    private static Object coo$idle(Entity entity, DeferredHolder type) {
        // Whatever getForRender returns goes back to onRenderLiving unchanged.
        return MowzieIdleData.getForRender(entity, type);
    }
}
