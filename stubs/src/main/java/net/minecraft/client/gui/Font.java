// Stand-in for Minecraft's Font: only the members this mod calls.
package net.minecraft.client.gui;

/** The text renderer. */
public class Font {
}
