// Stand-in for Immersive Optimization's TickScheduler: only the members this mod calls.
package net.conczin.immersive_optimization;

import it.unimi.dsi.fastutil.longs.Long2IntOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongSet;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** Decides, per level, how often each block entity ticks. */
public class TickScheduler {
    private final Map<Level, LevelData> levelData = new HashMap<>();

    public LevelData getLevelData(Level level) {
        return levelData.computeIfAbsent(level, l -> new LevelData());
    }

    /** One tick in (distance to the nearest player / 32): 0 (every tick) within 32 blocks. */
    private int getBlockEntityPriority(Level level, long pos) {
        BlockPos at = BlockPos.of(pos);
        double nearest = Double.MAX_VALUE;
        for (Player player : level.players()) {
            nearest = Math.min(nearest, player.position().distanceToSqr(new Vec3(at.getX(), at.getY(), at.getZ())));
        }
        return (int) Math.min(Math.sqrt(nearest) / 32, Integer.MAX_VALUE);
    }

    public boolean shouldTick(Level level, long pos) {
        LevelData data = getLevelData(level);
        if (data == null || data.forcedChunks.contains(pos)) return true;
        int priority = data.blockEntityPriorities.computeIfAbsent(pos, p -> getBlockEntityPriority(level, p));
        return priority < 1 || (level.getGameTime() + pos) % priority == 0L;
    }

    /** One level's scheduling data. */
    public static class LevelData {
        public final LongSet forcedChunks = new LongOpenHashSet();
        public final Long2IntOpenHashMap blockEntityPriorities = new Long2IntOpenHashMap();
    }
}
