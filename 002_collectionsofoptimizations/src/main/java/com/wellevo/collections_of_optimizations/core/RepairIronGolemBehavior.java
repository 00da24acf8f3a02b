/*
 * Brain behavior for adult villagers that, when the config flag is set, targets the nearest
 * visible live iron golem below its max health. The villager walks to the golem and restores
 * health every HEAL_INTERVAL ticks while within reach. The target is chosen in
 * checkExtraStartConditions and kept in an instance field that start, tick and canStillUse read
 * and stop clears. A run ends when the golem is full or dead, is in another level, is too far
 * away, or the maximum duration passes.
 */
package com.wellevo.collections_of_optimizations.core;

import com.google.common.collect.ImmutableMap;
import com.wellevo.collections_of_optimizations.CoOConfig;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ai.behavior.Behavior;
import net.minecraft.world.entity.ai.behavior.BehaviorUtils;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.MemoryStatus;
import net.minecraft.world.entity.ai.memory.NearestVisibleLivingEntities;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.npc.Villager;

/**
 * Adult villagers walk to the closest visible damaged iron golem and heal it by a fixed amount at a fixed
 * interval, swinging their arm and playing the golem repair sound.
 */
public final class RepairIronGolemBehavior extends Behavior<Villager> {
    private static final float HEAL = 25f;
    private static final int HEAL_INTERVAL = 30;
    private static final double REACH_SQR = 9.0; // 3 blocks
    /**
     * Also squared, so the villager gives up once it is 24 blocks or more from the golem.
     */
    private static final double GIVE_UP_SQR = 24.0 * 24.0;

    private IronGolem target;
    /**
     * Game time at or after which the next heal may happen.
     */
    private long nextHeal;

    public RepairIronGolemBehavior() {
        // Starts only when the visible-entities memory holds a value and the walk and look target
        // memories are registered. A run lasts between 60 and 600 ticks.
        super(ImmutableMap.of(
                MemoryModuleType.NEAREST_VISIBLE_LIVING_ENTITIES, MemoryStatus.VALUE_PRESENT,
                MemoryModuleType.WALK_TARGET, MemoryStatus.REGISTERED,
                MemoryModuleType.LOOK_TARGET, MemoryStatus.REGISTERED
        ), 60, 600);
    }

    private static boolean needsRepair(IronGolem golem) {
        return golem.isAlive() && golem.getHealth() < golem.getMaxHealth();
    }

    @Override
    protected boolean checkExtraStartConditions(ServerLevel level, Villager villager) {
        if (!CoOConfig.villagersRepairGolems || villager.isBaby()) {
            return false;
        }
        NearestVisibleLivingEntities visible = villager.getBrain()
                .getMemory(MemoryModuleType.NEAREST_VISIBLE_LIVING_ENTITIES).orElse(null);
        if (visible == null) {
            return false;
        }
        // findClosest returns the nearest visible entity that passes the filter, so only live,
        // damaged golems can become the target.
        target = (IronGolem) visible.findClosest(e -> e instanceof IronGolem g && needsRepair(g)).orElse(null);
        return target != null;
    }

    @Override
    protected boolean canStillUse(ServerLevel level, Villager villager, long gameTime) {
        // Checked again on every tick, including the config flag, so turning the option off ends a
        // running behavior.
        return CoOConfig.villagersRepairGolems && target != null && needsRepair(target)
                && target.level() == level && villager.distanceToSqr(target) < GIVE_UP_SQR;
    }

    @Override
    protected void start(ServerLevel level, Villager villager, long gameTime) {
        // The first heal comes HEAL_INTERVAL ticks after start, even if the villager is already in
        // reach.
        nextHeal = gameTime + HEAL_INTERVAL;
        // Speed 0.5 and a close-enough distance of 2 blocks, which lies inside the 3-block reach
        // checked in tick.
        BehaviorUtils.setWalkAndLookTargetMemories(villager, target, 0.5f, 2);
    }

    @Override
    protected void tick(ServerLevel level, Villager villager, long gameTime) {
        if (villager.distanceToSqr(target) > REACH_SQR) {
            // Refreshes the walk target every 10 game ticks so the path follows a golem that
            // moves.
            if (gameTime % 10 == 0) {
                BehaviorUtils.setWalkAndLookTargetMemories(villager, target, 0.5f, 2);
            }
            return;
        }
        // Face the golem while in reach.
        BehaviorUtils.lookAtEntity(villager, target);
        if (gameTime < nextHeal) {
            return;
        }
        // Each heal is scheduled from the current time, for example a start at 100 heals at 130
        // and then at 160, and ticks spent out of reach push the next heal back.
        nextHeal = gameTime + HEAL_INTERVAL;
        float before = target.getHealth();
        target.heal(HEAL);
        // The noise only belongs to a repair that actually happened.
        if (target.getHealth() != before) {
            villager.swing(InteractionHand.MAIN_HAND);
            // Pitch is 1 plus the difference of two uniform floats times 0.2, so it falls between
            // 0.8 and 1.2, most often near 1.
            float pitch = 1f + (level.random.nextFloat() - level.random.nextFloat()) * 0.2f;
            target.playSound(SoundEvents.IRON_GOLEM_REPAIR, 1f, pitch);
        }
    }

    @Override
    protected void stop(ServerLevel level, Villager villager, long gameTime) {
        target = null;
    }
}
