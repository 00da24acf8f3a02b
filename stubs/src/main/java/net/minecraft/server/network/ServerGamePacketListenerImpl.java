// Stand-in for Minecraft's ServerGamePacketListenerImpl: only the members this mod calls.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;

/**
 * The server's end of a player's connection. The stand-in has no network: what is sent waits for the
 * player's client, which takes it with {@link #receive}.
 */
public class ServerGamePacketListenerImpl {
    public final ServerPlayer player;
    private final List<Packet<?>> inFlight = new ArrayList<>();

    /** Connects the player: its connection is this one. */
    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.player = player;
        player.connection = this;
    }

    public void send(Packet<?> packet) {
        inFlight.add(packet);
    }

    /** What reached the player's client since it last took its packets, in the order sent. */
    public List<Packet<?>> receive() {
        List<Packet<?>> received = List.copyOf(inFlight);
        inFlight.clear();
        return received;
    }
}
