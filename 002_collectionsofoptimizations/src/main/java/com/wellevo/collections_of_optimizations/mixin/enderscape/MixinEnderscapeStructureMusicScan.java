/*
 * Overwrites Enderscape's lookup of which registered structure a player stands in, returning its
 * key or minecraft:none. When the config toggle is on, it first fetches the structures overlapping
 * the player's block position and returns at once if there are none. Otherwise only registry
 * entries found in that map are tested for validity.
 */
package com.wellevo.collections_of_optimizations.mixin.enderscape;

import com.wellevo.collections_of_optimizations.CoOConfig;

import it.unimi.dsi.fastutil.longs.LongSet;

import java.util.Map;

import net.bunten.enderscape.registry.EnderscapeStructureMusic;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.levelgen.structure.Structure;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;

/**
 * Optimisation for Enderscape's {@code EnderscapeStructureMusic.getStructure}, which checks every
 * registered structure against the player's position.
 *
 * <p>When enabled, we first ask which structures overlap this pos
 * ({@link StructureManager#getAllStructuresAt}). If none do, return "none" right away; otherwise
 * iterate the registered structures as before but skip those not in the candidate set.
 */
@Mixin(value = EnderscapeStructureMusic.class, remap = false)
public abstract class MixinEnderscapeStructureMusicScan {

    /**
     * @reason Cheap precheck: {@code getAllStructuresAt} tells us whether any structure can
     *         possibly match; if it's empty, skip the structure loop entirely.
     */
    @Overwrite
    private static ResourceLocation getStructure(ServerLevel level, ServerPlayer player) {
        // BlockPos.containing floors the player's double coordinates, so x = -0.5 maps to block -1
        // and x = 2.9 maps to block 2.
        BlockPos pos = BlockPos.containing(player.position());
        StructureManager structures = level.structureManager();

        // Precheck only applies when the config toggle is on. Otherwise fall through to the
        // full scan below.
        Map<Structure, LongSet> present = null;
        if (CoOConfig.enderscapeStructureMusicScan) {
            present = structures.getAllStructuresAt(pos);
            // An empty map means no structure covers this position, so the whole registry walk and
            // its per-structure checks are skipped.
            if (present.isEmpty()) {
                return ResourceLocation.withDefaultNamespace("none");
            }
        }

        // First registered structure that is valid at pos wins.
        for (Holder.Reference<Structure> holder :
                level.registryAccess().lookupOrThrow(Registries.STRUCTURE).listElements().toList()) {
            if (holder == null) continue;
            // present stays null when the toggle is off, so this filter only acts after the
            // precheck; it drops structures absent from the map before the costlier getStructureAt
            // call.
            if (present != null && !present.containsKey(holder.value())) continue;
            // Registry listing order decides which structure is returned when several are valid at
            // the same position.
            if (structures.getStructureAt(pos, holder.value()).isValid()) {
                return holder.key().location();
            }
        }

        // Reached when no structure is valid here, including when every candidate that passed the
        // precheck fails isValid.
        return ResourceLocation.withDefaultNamespace("none");
    }
}
