// Stand-in for Immersive Engineering's LevelStageRenders: only the members this mod calls.
package blusunrize.immersiveengineering.client;

import java.util.HashMap;
import java.util.Map;

import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

/** Immersive Engineering's level-stage render passes. */
public class LevelStageRenders {
    public static final Map<Object, Integer> FAILED_CONNECTIONS = new HashMap<>();

    /** Draws the wires that failed to connect; no run reaches it here. */
    public static void renderFailedConnections(RenderLevelStageEvent event) {
    }
}
