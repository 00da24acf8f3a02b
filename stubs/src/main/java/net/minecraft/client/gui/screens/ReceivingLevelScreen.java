// Stand-in for Minecraft's ReceivingLevelScreen: only the members this mod calls.
package net.minecraft.client.gui.screens;

/** The screen shown while a level is being received. */
public class ReceivingLevelScreen extends Screen {
}
