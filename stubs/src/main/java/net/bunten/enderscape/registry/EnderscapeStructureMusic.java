// Stand-in for Enderscape's EnderscapeStructureMusic: only the members this mod calls.
package net.bunten.enderscape.registry;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.ServerLevel;

/** Plays structure music; remembers each player's timer and current structure. */
public final class EnderscapeStructureMusic {
    private static final Map<ServerPlayer, Integer> playerTimers = new HashMap<>();
    private static final Map<ServerPlayer, ResourceLocation> playerStructures = new HashMap<>();

    private EnderscapeStructureMusic() {}

    private static ResourceLocation getStructure(ServerLevel level, ServerPlayer player) {
        return ResourceLocation.withDefaultNamespace("none");
    }
}
