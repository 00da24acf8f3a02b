// Stand-in for Minecraft's DebugScreenOverlay: only the members this mod calls.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;

/** The F3 overlay: its left (game) and right (system) text. */
public class DebugScreenOverlay {
    protected List<String> getGameInformation() {
        return new ArrayList<>(List.of("Minecraft 1.21.1"));
    }

    protected List<String> getSystemInformation() {
        return new ArrayList<>(List.of("Java: " + Runtime.version()));
    }
}
