// Stand-in for Obscure Tooltips' TooltipRenderer: only the members this mod calls.
package dev.obscuria.tooltips.client;

import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipPositioner;

/** Draws the styled tooltips. */
public class TooltipRenderer {
    /** Draws the components one under the other, up and to the right of the mouse; false when there is nothing to draw. */
    public static boolean render(GuiGraphics graphics, Font font, List<ClientTooltipComponent> components, int mouseX, int mouseY, ClientTooltipPositioner positioner) {
        int y = mouseY - 12;
        for (ClientTooltipComponent component : components) {
            component.renderImage(font, mouseX + 12, y, graphics);
            y += 18;
        }
        return !components.isEmpty();
    }
}
