// Stand-in for Minecraft's TitleScreen: only the members this mod calls.
package net.minecraft.client.gui.screens;

/** The title screen. */
public class TitleScreen extends Screen {
}
