// Stand-in for Minecraft's ServerTickRateManager: only the members this mod calls.
package net.minecraft.server;

import net.minecraft.network.protocol.game.ClientboundTickingStatePacket;

/** The server's tick rate; setting it tells the server's players the new ticking state. */
public class ServerTickRateManager {
    private final MinecraftServer server;
    private float tickrate = 20.0F;

    public ServerTickRateManager(MinecraftServer server) {
        this.server = server;
    }

    public float tickrate() {
        return tickrate;
    }

    public void setTickRate(float rate) {
        tickrate = rate;
        updateStateToClients();
    }

    private void updateStateToClients() {
        server.getPlayerList().broadcastAll(new ClientboundTickingStatePacket(tickrate));
    }
}
