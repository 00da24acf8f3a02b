// Stand-in for Jerotes' EntityFactionFind: only the members this mod calls.
package com.jerotes.jerotes.util;

import com.jerotes.jerotes.entity.Interface.FactionEntity;

import java.util.List;

import net.minecraft.world.entity.LivingEntity;

/** Faction lookups. */
public class EntityFactionFind {
    public static String getTrueFaction(LivingEntity entity) {
        List<String> all = FactionEntity.getFactionTypeListAll(entity);
        return all.isEmpty() ? "" : all.get(0);
    }
}
