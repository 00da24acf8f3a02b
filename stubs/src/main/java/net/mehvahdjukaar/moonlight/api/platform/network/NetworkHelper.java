// Stand-in for Moonlight's NetworkHelper: only the members this mod calls.
package net.mehvahdjukaar.moonlight.api.platform.network;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

/**
 * Sends payloads to the clients of players. The stand-in has no network: what is sent to a player
 * waits for that player's client, which takes it with {@link #receive}.
 */
public class NetworkHelper {
    private static final Map<Player, List<CustomPacketPayload>> IN_FLIGHT = Collections.synchronizedMap(new WeakHashMap<>());

    /** Sends to every player of the entity's level but the entity itself. */
    public static void sendToAllClientPlayersTrackingEntity(Entity entity, CustomPacketPayload message) {
        for (Player player : entity.level().players()) {
            if (player != entity) IN_FLIGHT.computeIfAbsent(player, p -> new ArrayList<>()).add(message);
        }
    }

    /** What reached this player's client since it last took its payloads. */
    public static List<CustomPacketPayload> receive(Player player) {
        List<CustomPacketPayload> received = IN_FLIGHT.remove(player);
        return received == null ? List.of() : received;
    }
}
