// Stand-in for Xaero's World Map's GuiMap: only the members this mod calls.
package xaero.map.gui;

import net.minecraft.client.gui.screens.Screen;

/** The world map screen. */
public class GuiMap extends Screen {
}
