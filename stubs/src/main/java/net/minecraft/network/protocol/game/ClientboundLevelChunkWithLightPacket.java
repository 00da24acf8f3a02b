// Stand-in for Minecraft's ClientboundLevelChunkWithLightPacket: only the members this mod calls.
package net.minecraft.network.protocol.game;

/** A chunk and its light, sent to a client. */
public class ClientboundLevelChunkWithLightPacket {
}
