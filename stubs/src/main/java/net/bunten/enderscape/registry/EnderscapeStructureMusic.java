// Stand-in for Enderscape's EnderscapeStructureMusic: only the members this mod calls.
package net.bunten.enderscape.registry;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.levelgen.structure.Structure;

/** Plays structure music; remembers each player's timer and current structure. */
public final class EnderscapeStructureMusic {
    private static final Map<ServerPlayer, Integer> playerTimers = new HashMap<>();
    private static final Map<ServerPlayer, ResourceLocation> playerStructures = new HashMap<>();

    private EnderscapeStructureMusic() {}

    /** The first registered structure the player stands in, or minecraft:none. */
    private static ResourceLocation getStructure(ServerLevel level, ServerPlayer player) {
        BlockPos pos = player.blockPosition();
        for (Holder.Reference<Structure> holder : level.registryAccess().lookupOrThrow(Registries.STRUCTURE).listElements().toList()) {
            if (level.structureManager().getStructureAt(pos, holder.value()).isValid()) return holder.key().location();
        }
        return ResourceLocation.withDefaultNamespace("none");
    }
}
