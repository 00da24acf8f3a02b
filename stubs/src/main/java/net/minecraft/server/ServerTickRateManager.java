// Stand-in for Minecraft's ServerTickRateManager: only the members this mod calls.
package net.minecraft.server;

/** The server's tick rate. */
public class ServerTickRateManager {
    private float tickrate = 20.0F;

    public float tickrate() {
        return tickrate;
    }

    public void setTickRate(float rate) {
        tickrate = rate;
    }
}
