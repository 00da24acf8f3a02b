package com.wellevo.collections_of_optimizations.core;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;

/** Tells whether a player is the client's local player. */
public final class FdBossesClientPlayer {
    private FdBossesClientPlayer() {}

    public static boolean isLocalPlayer(Player player) {
        // Compares references, so only that exact instance matches; a null argument matches while
        // the field is null.
        return Minecraft.getInstance().player == player;
    }
}
