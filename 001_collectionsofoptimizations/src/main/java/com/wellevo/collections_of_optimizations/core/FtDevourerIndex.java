package com.wellevo.collections_of_optimizations.core;

import dev.xkmc.l2hostility.content.capability.mob.MobTraitCap;
import dev.xkmc.l2hostility.content.logic.TraitManager;
import dev.xkmc.l2hostility.content.traits.base.MobTrait;

import java.util.Iterator;
import java.util.Set;

import net.kayn.fallen_traits.init.FTConfig;
import net.kayn.fallen_traits.init.FTTraits;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

/**
 * Keeps a set of the devourer mobs in each server level so a check can tell
 * quickly whether any devourer is near.
 */
public final class FtDevourerIndex {
    private FtDevourerIndex() {}

    /** Adds the mob to its level's devourer set once it has the devourer trait. */
    public static void seen(LivingEntity mob, MobTraitCap cap) {
        // Once listed, a mob returns at once, so it is added and checked for the trait only once
        // until mayAbsorb unlists it.
        if (!(mob instanceof FtEntityState state) || state.coo$ftDevourerListed()) return;
        Level level = mob.m_9236_();
        if (level.m_5776_() || !(level instanceof FtLevelState holder)) return;
        if (!cap.traits.containsKey(FTTraits.DEVOURER.get())) return;
        // The flag is cleared when mayAbsorb drops the entry, so the mob can be added again later.
        state.coo$ftSetDevourerListed(true);
        holder.coo$ftDevourers().add(mob);
    }

    /**
     * Whether any other devourer is within the largest devour radius of the
     * target, dropping entries that were removed, changed level or lost the
     * trait. Levels without the set answer true.
     */
    public static boolean mayAbsorb(LivingEntity target) {
        if (!(target.m_9236_() instanceof FtLevelState holder)) return true;
        Set<LivingEntity> devourers = holder.coo$ftDevourers();
        // An empty set means no devourer is known in this level, so the radius is never computed.
        if (devourers.isEmpty()) return false;
        MobTrait devourer = FTTraits.DEVOURER.get();
        // The largest possible reach. For example, 2.0 per level at a maximum level of 5 gives 10.
        double maxRadius = FTConfig.COMMON.devourerRadiusPerLevel.get() * TraitManager.getMaxLevel();
        AABB box = target.m_20191_().m_82400_(maxRadius);
        boolean found = false;
        Iterator<LivingEntity> iterator = devourers.iterator();
        while (iterator.hasNext()) {
            LivingEntity entity = iterator.next();
            // Null entries are skipped but not removed.
            if (entity == null) continue;
            // Pruning is done here and continues after a match, so every stale entry is removed in
            // one pass.
            if (entity.m_213877_() || entity.m_9236_() != target.m_9236_() || !stillDevourer(entity, devourer)) {
                iterator.remove();
                if (entity instanceof FtEntityState state) state.coo$ftSetDevourerListed(false);
                continue;
            }
            // The target never counts itself, even when it is a devourer.
            if (!found && entity != target && entity.m_20191_().m_82381_(box)) found = true;
        }
        return found;
    }

    private static boolean stillDevourer(LivingEntity entity, MobTrait devourer) {
        // isProper is checked before get.
        return MobTraitCap.HOLDER.isProper(entity) && MobTraitCap.HOLDER.get(entity).traits.containsKey(devourer);
    }
}
