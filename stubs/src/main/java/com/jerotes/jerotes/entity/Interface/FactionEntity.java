// Stand-in for Jerotes' FactionEntity: only the members this mod calls.
package com.jerotes.jerotes.entity.Interface;

import java.util.List;

import net.minecraft.world.entity.LivingEntity;

/** A mob that belongs to factions. */
public interface FactionEntity {
    String getFirstFactionTypeName();

    /** Every faction type the entity belongs to. */
    static List<String> getFactionTypeListAll(LivingEntity entity) {
        return entity instanceof FactionEntity faction && !faction.getFirstFactionTypeName().isEmpty()
                ? List.of(faction.getFirstFactionTypeName()) : List.of();
    }
}
