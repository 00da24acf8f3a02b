// Stand-in for Minecraft's Font: only the members this mod calls.
package net.minecraft.client.gui;

/** A font. */
public class Font {
}
