/*
 * Wraps TooltipRenderer.render with a shared static counter. The counter is raised before the
 * original render runs and lowered after it, so that MixinLodestoneTooltipIconParticles can test
 * depth > 0 while a tooltip is drawn.
 */
package com.wellevo.collections_of_optimizations.mixin.obscuretooltips;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.wellevo.collections_of_optimizations.core.TooltipIconGuard;

import dev.obscuria.tooltips.client.TooltipRenderer;

import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipPositioner;

import org.spongepowered.asm.mixin.Mixin;

/**
 * Tracks how deep we are inside Obscure Tooltips' {@code TooltipRenderer.render}, so other hooks
 * can tell when a tooltip is being drawn.
 */
@Mixin(value = TooltipRenderer.class, remap = false)
public abstract class MixinObscureTooltipRenderGuard {

    @WrapMethod(method = "render")
    private static boolean coo$guard(
            GuiGraphics graphics,
            Font font,
            List<ClientTooltipComponent> components,
            int mouseX, int mouseY,
            ClientTooltipPositioner positioner,
            Operation<Boolean> original
    ) {
        // A counter rather than a flag means that, if render is entered again inside itself, the
        // inner exit leaves depth above zero for the outer call.
        TooltipIconGuard.depth++;
        try {
            return original.call(graphics, font, components, mouseX, mouseY, positioner);
        } finally {
            // Running in finally restores depth even if render throws; otherwise depth would stay
            // positive and icon particles would stay suppressed outside tooltips.
            TooltipIconGuard.depth--;
        }
    }
}
