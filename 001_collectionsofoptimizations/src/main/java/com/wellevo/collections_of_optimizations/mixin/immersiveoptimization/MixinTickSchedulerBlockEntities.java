package com.wellevo.collections_of_optimizations.mixin.immersiveoptimization;

import com.wellevo.collections_of_optimizations.CoOConfig;
import com.wellevo.collections_of_optimizations.core.ImmersiveBlockEntitySchedule;

import net.conczin.immersive_optimization.TickScheduler;
import net.conczin.immersive_optimization.config.Config;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;
import org.spongepowered.asm.mixin.Shadow;

/**
 * Caches each block entity's tick priority on the level instead of looking it up through the
 * scheduler's per-level data on every call of {@code shouldTick}.
 */
@Mixin(value = TickScheduler.class, remap = false)
public abstract class MixinTickSchedulerBlockEntities {

    @Shadow
    public abstract TickScheduler.LevelData getLevelData(Level level);

    @Shadow
    private int getBlockEntityPriority(Level level, long pos) {
        throw new AssertionError();
    }

    /**
     * @reason Cache the per-block-entity priority in a per-level schedule, refreshing the level data
     * once per game tick.
     */
    @Overwrite
    public boolean shouldTick(Level level, long pos) {
        // With the block-entity feature off, every block entity ticks every time.
        if (!Config.getInstance().enableBlockEntities) {
            return true;
        }
        // Flag off keeps the per-call lookup through the scheduler's level data.
        if (!CoOConfig.immersiveoptimizationFastBlockEntitySchedule) {
            TickScheduler.LevelData data = this.getLevelData(level);
            if (data == null || data.forcedChunks.contains(pos)) {
                return true;
            }
            int priority = data.blockEntityPriorities.computeIfAbsent(pos, p -> this.getBlockEntityPriority(level, p));
            return priority < 1 || (level.getGameTime() + pos) % priority == 0L;
        }
        ImmersiveBlockEntitySchedule schedule = ((ImmersiveBlockEntitySchedule.Holder) level).coo$immersiveSchedule();
        long time = level.getGameTime();
        // Level data is fetched at most once per distinct time value; further calls in the same
        // tick reuse it.
        if (schedule.tick != time) {
            schedule.tick = time;
            schedule.levelData = this.getLevelData(level);
            // Recompute every ~10 seconds so priorities eventually catch up with local changes
            if (time % 207 == 0) {
                // Clearing drops every cached priority, so each position is computed again on its
                // next call.
                schedule.priorities.clear();
            }
        }
        TickScheduler.LevelData data = (TickScheduler.LevelData) schedule.levelData;
        if (data == null || data.forcedChunks.contains(pos)) {
            return true;
        }
        // Integer.MIN_VALUE marks a position with no cached priority yet.
        int priority = schedule.priorities.get(pos);
        if (priority == Integer.MIN_VALUE) {
            priority = this.getBlockEntityPriority(level, pos);
            schedule.priorities.put(pos, priority);
        }
        // Priority below 1 ticks every call; otherwise one call in priority ticks, phased by
        // position. Example: time 10, pos 2, priority 4 gives 12 % 4 == 0, so it ticks.
        return priority < 1 || (time + pos) % priority == 0L;
    }
}
