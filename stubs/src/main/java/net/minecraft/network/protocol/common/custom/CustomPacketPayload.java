// Stand-in for Minecraft's CustomPacketPayload: only the members this mod calls.
package net.minecraft.network.protocol.common.custom;

/** A mod's network payload. */
public interface CustomPacketPayload {
}
