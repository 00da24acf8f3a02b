// Stand-in for Minecraft's ClientTooltipComponent: only the members this mod calls.
package net.minecraft.client.gui.screens.inventory.tooltip;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;

/** A part of a tooltip. */
public interface ClientTooltipComponent {
    /** Draws the part's image, such as an item icon, with its top left corner at x, y. */
    default void renderImage(Font font, int x, int y, GuiGraphics guiGraphics) {
    }
}
