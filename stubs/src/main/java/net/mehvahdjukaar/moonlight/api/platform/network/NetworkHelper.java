// Stand-in for Moonlight's NetworkHelper: only the members this mod calls.
package net.mehvahdjukaar.moonlight.api.platform.network;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.Entity;

/** Sends payloads. */
public class NetworkHelper {
    public static void sendToAllClientPlayersTrackingEntity(Entity entity, CustomPacketPayload message) {
    }
}
