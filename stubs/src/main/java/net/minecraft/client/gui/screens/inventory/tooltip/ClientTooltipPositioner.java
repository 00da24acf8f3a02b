// Stand-in for Minecraft's ClientTooltipPositioner: only the members this mod calls.
package net.minecraft.client.gui.screens.inventory.tooltip;

/** Places a tooltip on the screen. */
public interface ClientTooltipPositioner {
}
