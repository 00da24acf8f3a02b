// Stand-in for Minecraft's IntegratedServer: only the members this mod calls.
package net.minecraft.client.server;

import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;

/** The server a single-player game runs in the client. */
public class IntegratedServer extends MinecraftServer {
    public IntegratedServer(List<ServerLevel> levels) {
        super(levels);
    }
}
