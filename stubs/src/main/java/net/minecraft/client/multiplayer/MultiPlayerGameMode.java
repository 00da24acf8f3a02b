// Stand-in for Minecraft's MultiPlayerGameMode: only the members this mod calls.
package net.minecraft.client.multiplayer;

/** The client's side of the game mode. */
public class MultiPlayerGameMode {
}
