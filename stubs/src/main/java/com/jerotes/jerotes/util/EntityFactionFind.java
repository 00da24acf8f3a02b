// Stand-in for Jerotes' EntityFactionFind: only the members this mod calls.
package com.jerotes.jerotes.util;

import com.jerotes.jerotes.entity.Interface.FactionEntity;

import java.util.List;

import net.minecraft.nbt.ListTag;
import net.minecraft.world.entity.LivingEntity;

/** Faction lookups. */
public class EntityFactionFind {
    /** The owner's faction if it has an owner, else its first marked faction, else the first of its faction types. */
    public static String getTrueFaction(LivingEntity entity) {
        LivingEntity owner = AttackFind.getOwnerTrue(entity);
        if (owner != null) return getTrueFaction(owner);
        ListTag marked = Main.getJerotesPersistentData(entity).getList("jerotes_mob_faction", 8);
        if (!marked.isEmpty()) return marked.getString(0);
        List<String> all = FactionEntity.getFactionTypeListAll(entity);
        return all.isEmpty() ? "" : all.get(0);
    }
}
