// Stand-in for Minecraft's ClientboundLevelChunkPacketData: only the members this mod calls.
package net.minecraft.network.protocol.game;

/** A chunk's data as sent to the client. */
public class ClientboundLevelChunkPacketData {
    /** One block entity of the chunk. */
    public static class BlockEntityInfo {
    }
}
