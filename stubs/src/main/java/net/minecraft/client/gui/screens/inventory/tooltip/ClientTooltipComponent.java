// Stand-in for Minecraft's ClientTooltipComponent: only the members this mod calls.
package net.minecraft.client.gui.screens.inventory.tooltip;

/** A part of a tooltip. */
public interface ClientTooltipComponent {
}
