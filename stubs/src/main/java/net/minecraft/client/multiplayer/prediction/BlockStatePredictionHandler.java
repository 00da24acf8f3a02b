// Stand-in for Minecraft's BlockStatePredictionHandler: only the members this mod calls.
package net.minecraft.client.multiplayer.prediction;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

/** The client's predicted block changes, waiting for the server's answer. */
public class BlockStatePredictionHandler {
    private final Long2ObjectOpenHashMap<Object> serverVerifiedStates = new Long2ObjectOpenHashMap<>();
    private boolean isPredicting;

    public boolean isPredicting() {
        return isPredicting;
    }
}
