// Stand-in for Minecraft's ClientGamePacketListener: only the members this mod calls.
package net.minecraft.network.protocol.game;

/** The client's handler of the packets sent to it in game. */
public interface ClientGamePacketListener {
}
