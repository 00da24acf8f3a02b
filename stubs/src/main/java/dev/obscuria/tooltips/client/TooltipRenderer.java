// Stand-in for Obscure Tooltips' TooltipRenderer: only the members this mod calls.
package dev.obscuria.tooltips.client;

import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipPositioner;

/** Draws the styled tooltips. */
public class TooltipRenderer {
    public static boolean render(GuiGraphics graphics, Font font, List<ClientTooltipComponent> components, int mouseX, int mouseY, ClientTooltipPositioner positioner) {
        return false;
    }
}
