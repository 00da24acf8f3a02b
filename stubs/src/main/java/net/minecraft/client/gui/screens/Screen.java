// Stand-in for Minecraft's Screen: only the members this mod calls.
package net.minecraft.client.gui.screens;

/** A screen of the client's user interface. */
public class Screen {
}
