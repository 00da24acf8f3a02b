// Stand-in for Minecraft's ClientboundTickingStatePacket: only the members this mod calls.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

/** Tells a client the server's ticking state: its tick rate (the stand-in server does not freeze). */
public record ClientboundTickingStatePacket(float tickRate) implements Packet<ClientGamePacketListener> {
}
