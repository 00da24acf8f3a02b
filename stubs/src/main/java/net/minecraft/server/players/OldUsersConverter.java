// Stand-in for Minecraft's OldUsersConverter: only the members this mod calls.
package net.minecraft.server.players;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;

/** Converts old name-keyed user data to UUIDs. */
public class OldUsersConverter {
    public static UUID convertMobOwnerIfNecessary(MinecraftServer server, String name) {
        try {
            return UUID.fromString(name);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
