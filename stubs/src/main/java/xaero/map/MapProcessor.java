// Stand-in for Xaero's World Map's MapProcessor: only the members this mod calls.
package xaero.map;

import net.minecraft.client.Minecraft;

import xaero.map.gui.GuiMap;
import xaero.map.region.LayeredRegionManager;

/** The world map's worker. */
public class MapProcessor {
    private long renderStartTime = -1L;
    private boolean forceFastWriting;
    private final LayeredRegionManager layeredRegionManager = new LayeredRegionManager();

    /** The world render is skipped while the world map screen covers it. */
    public boolean actuallySkippingWorldRender() {
        return Minecraft.getInstance().screen instanceof GuiMap;
    }

    public boolean isForceFastWritingConfig() {
        return forceFastWriting;
    }

    public void resetRenderStartTime() {
        renderStartTime = -1L;
    }

    public LayeredRegionManager getLayeredRegionManager() {
        return layeredRegionManager;
    }
}
