// Stand-in for Minecraft's Packet: only the members this mod calls.
package net.minecraft.network.protocol;

/** A message sent over a connection, handled by a listener of type {@code T} at the other end. */
public interface Packet<T> {
}
