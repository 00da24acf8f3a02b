// Stand-in for Minecraft's Overlay: only the members this mod calls.
package net.minecraft.client.gui.screens;

/** A full-screen layer drawn over the game, such as the loading overlay. */
public abstract class Overlay {
}
