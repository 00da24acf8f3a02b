package com.wellevo.collections_of_optimizations.mixin.gnetum;

import com.wellevo.collections_of_optimizations.CoOConfig;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.function.Predicate;

import me.decce.gnetum.ASMEventHandlerHelper;

import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.eventbus.ASMEventHandler;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBusInvokeDispatcher;

import org.spongepowered.asm.mixin.Dynamic;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Skips Gnetum's per-handler mod id lookup for {@link RenderGuiOverlayEvent}s.
 * <p>
 * Gnetum adds {@code gnetum$postEvent} to {@code ForgeGui}, which calls
 * {@code ASMEventHandlerHelper.tryGetModId} for each handler. When {@code gnetumSingleModIdLookup}
 * is on and the event is an overlay event, null is returned instead of looking the id up.
 */
@Mixin(value = ForgeGui.class, priority = 1500, remap = false)
public abstract class MixinForgeGuiOverlayModId {

    @Redirect(
            method = "gnetum$postEvent(Lnet/minecraftforge/eventbus/api/Event;Lnet/minecraftforge/eventbus/api/IEventBusInvokeDispatcher;Lcom/mojang/blaze3d/vertex/PoseStack;Ljava/util/function/Predicate;)Z",
            at = @At(value = "INVOKE", target = "Lme/decce/gnetum/ASMEventHandlerHelper;tryGetModId(Lnet/minecraftforge/eventbus/ASMEventHandler;)Ljava/lang/String;"),
            require = 0)
    @Dynamic
    private String coo$modIdOnlyWhenUsed(ASMEventHandler handler, Event event,
                                         IEventBusInvokeDispatcher dispatcher, PoseStack poseStack,
                                         Predicate<String> handlerFilter) {
        // The extra parameters are the arguments of gnetum$postEvent, captured by the redirect.
        // For overlay events the caller gets null as the mod id, so code using it must accept
        // null. All other events keep the real lookup.
        return CoOConfig.gnetumSingleModIdLookup && event instanceof RenderGuiOverlayEvent
                ? null : ASMEventHandlerHelper.tryGetModId(handler);
    }
}
