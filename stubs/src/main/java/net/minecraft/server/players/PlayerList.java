// Stand-in for Minecraft's PlayerList: only the members this mod calls.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;

/** The players connected to a server. */
public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();

    /** The live list, as in the game: a player that joins is added to it. */
    public List<ServerPlayer> getPlayers() {
        return players;
    }

    /** Sends the packet to every connected player. */
    public void broadcastAll(Packet<?> packet) {
        for (ServerPlayer player : players) player.connection.send(packet);
    }
}
