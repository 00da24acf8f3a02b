// Stand-in for Minecraft's StructureSet: only the members this mod calls.
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.world.level.levelgen.structure.placement.StructurePlacement;

/** Structures placed together, and how. */
public record StructureSet(StructurePlacement placement) {
}
