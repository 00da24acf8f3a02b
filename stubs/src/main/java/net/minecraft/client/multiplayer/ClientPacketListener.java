// Stand-in for Minecraft's ClientPacketListener: only the members this mod calls.
package net.minecraft.client.multiplayer;

/** The client's end of the connection to a server. */
public class ClientPacketListener {
}
