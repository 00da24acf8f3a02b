// Stand-in for Xaero's library's ServerConfigManager: only the members this mod calls.
package xaero.lib.common.config.server;

import net.minecraft.server.MinecraftServer;

/** The server's config, with the server it belongs to. */
public class ServerConfigManager {
    private MinecraftServer server;

    public void setServer(MinecraftServer server) {
        this.server = server;
    }
}
