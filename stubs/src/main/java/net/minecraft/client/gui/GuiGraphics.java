// Stand-in for Minecraft's GuiGraphics: only the members this mod calls.
package net.minecraft.client.gui;

/** Draws the GUI. */
public class GuiGraphics {
}
