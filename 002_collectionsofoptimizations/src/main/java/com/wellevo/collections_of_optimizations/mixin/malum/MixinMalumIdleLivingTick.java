/*
 * Replaces each handler call inside Malum's onLivingTick with a guarded call. When
 * malumIdleLivingTick is off, every handler runs exactly as before. When it is on, a handler runs
 * only for entities that carry its data attachment, and the geas handler also runs for every
 * player. Each redirect passes the original event through, and the calls keep the order in which
 * onLivingTick makes them.
 */
package com.wellevo.collections_of_optimizations.mixin.malum;

import com.wellevo.collections_of_optimizations.CoOConfig;
import com.sammy.malum.common.item.curiosities.curios.sets.weeping.CurioHiddenBladeNecklace;
import com.sammy.malum.common.item.curiosities.curios.sets.weeping.CurioWatcherNecklace;
import com.sammy.malum.core.handlers.GeasEffectHandler;
import com.sammy.malum.core.handlers.SoulDataHandler;
import com.sammy.malum.core.handlers.TouchOfDarknessHandler;
import com.sammy.malum.events.RuntimeEvents;
import com.sammy.malum.registry.common.MalumAttachmentTypes;

import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Skips Malum's entity-tick handlers for entities they have no work on.
 *
 * <p>Each handler called from {@code RuntimeEvents.onLivingTick} is only invoked when the
 * entity carries the matching data attachment (or, for the geas handler, is a player).
 */
@Mixin(value = RuntimeEvents.class, remap = false)
public abstract class MixinMalumIdleLivingTick {

    @Redirect(method = "onLivingTick", at = @At(value = "INVOKE", target = "Lcom/sammy/malum/core/handlers/SoulDataHandler;entityTick(Lnet/neoforged/neoforge/event/tick/EntityTickEvent$Pre;)V"))
    private static void coo$soul(EntityTickEvent.Pre event) {
        // hasData tests whether the attachment is present without creating it, so entities without
        // soul info skip the soul handler.
        if (!CoOConfig.malumIdleLivingTick || event.getEntity().hasData(MalumAttachmentTypes.LIVING_SOUL_INFO)) {
            SoulDataHandler.entityTick(event);
        }
    }

    @Redirect(method = "onLivingTick", at = @At(value = "INVOKE", target = "Lcom/sammy/malum/common/item/curiosities/curios/sets/weeping/CurioWatcherNecklace;entityTick(Lnet/neoforged/neoforge/event/tick/EntityTickEvent$Pre;)V"))
    private static void coo$watcher(EntityTickEvent.Pre event) {
        // Both necklace handlers key on CURIO_DATA, so an entity with curio data runs both of
        // them.
        if (!CoOConfig.malumIdleLivingTick || event.getEntity().hasData(MalumAttachmentTypes.CURIO_DATA)) {
            CurioWatcherNecklace.entityTick(event);
        }
    }

    @Redirect(method = "onLivingTick", at = @At(value = "INVOKE", target = "Lcom/sammy/malum/common/item/curiosities/curios/sets/weeping/CurioHiddenBladeNecklace;entityTick(Lnet/neoforged/neoforge/event/tick/EntityTickEvent$Pre;)V"))
    private static void coo$hiddenBlade(EntityTickEvent.Pre event) {
        // This uses the same CURIO_DATA test as the watcher redirect; the two necklaces are gated
        // identically.
        if (!CoOConfig.malumIdleLivingTick || event.getEntity().hasData(MalumAttachmentTypes.CURIO_DATA)) {
            CurioHiddenBladeNecklace.entityTick(event);
        }
    }

    @Redirect(method = "onLivingTick", at = @At(value = "INVOKE", target = "Lcom/sammy/malum/core/handlers/TouchOfDarknessHandler;entityTick(Lnet/neoforged/neoforge/event/tick/EntityTickEvent$Pre;)V"))
    private static void coo$touch(EntityTickEvent.Pre event) {
        // Entities without a TOUCH_OF_DARKNESS attachment skip this handler.
        if (!CoOConfig.malumIdleLivingTick || event.getEntity().hasData(MalumAttachmentTypes.TOUCH_OF_DARKNESS)) {
            TouchOfDarknessHandler.entityTick(event);
        }
    }

    @Redirect(method = "onLivingTick", at = @At(value = "INVOKE", target = "Lcom/sammy/malum/core/handlers/GeasEffectHandler;entityTick(Lnet/neoforged/neoforge/event/tick/EntityTickEvent$Pre;)V"))
    private static void coo$geas(EntityTickEvent.Pre event) {
        var entity = event.getEntity();
        // A player always reaches the geas handler whether or not it has GEAS_SOUL_INFO; a
        // non-player needs the attachment.
        if (!CoOConfig.malumIdleLivingTick || entity instanceof Player || entity.hasData(MalumAttachmentTypes.GEAS_SOUL_INFO)) {
            GeasEffectHandler.entityTick(event);
        }
    }
}
