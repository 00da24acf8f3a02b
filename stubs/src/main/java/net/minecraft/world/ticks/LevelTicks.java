// Stand-in for Minecraft's LevelTicks: only the members this mod calls.
package net.minecraft.world.ticks;

import it.unimi.dsi.fastutil.longs.Long2LongMap;
import it.unimi.dsi.fastutil.longs.Long2LongMaps;
import it.unimi.dsi.fastutil.longs.Long2LongOpenHashMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongArrayList;
import it.unimi.dsi.fastutil.objects.ObjectIterator;

import java.util.Comparator;
import java.util.PriorityQueue;
import java.util.Queue;
import java.util.function.BiConsumer;
import java.util.function.LongPredicate;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;

/** Scheduled block or fluid ticks of a level, by chunk. */
public class LevelTicks<T> {
    private final LongPredicate tickCheck;
    private final Long2ObjectMap<Queue<ScheduledTick<T>>> allContainers = new Long2ObjectOpenHashMap<>();
    private final Long2LongMap nextTickForContainer = new Long2LongOpenHashMap();
    private final LongArrayList containersToTick = new LongArrayList();

    public LevelTicks(LongPredicate tickCheck) {
        this.tickCheck = tickCheck;
    }

    /** Adds a tick to its chunk's container; the container is due at its earliest tick. */
    public void schedule(ScheduledTick<T> tick) {
        // Unlike Minecraft, which drops a tick whose chunk has no loaded container and skips one
        // already scheduled for the same position and type, this stub makes the chunk's queue on
        // demand and keeps duplicates.
        long chunk = ChunkPos.asLong(tick.pos());
        allContainers.computeIfAbsent(chunk, key -> new PriorityQueue<>(Comparator.comparingLong(ScheduledTick::triggerTick))).add(tick);
        if (!nextTickForContainer.containsKey(chunk) || tick.triggerTick() < nextTickForContainer.get(chunk)) {
            nextTickForContainer.put(chunk, tick.triggerTick());
        }
    }

    /** Runs the ticks due by the game time in the chunks that tick, at most the allowed number. */
    public void tick(long gameTime, int maxAllowedTicks, BiConsumer<BlockPos, T> ticker) {
        sortContainersToTick(gameTime);
        int left = maxAllowedTicks;
        // Chunks run in hash-map order here, not by earliest due tick as in Minecraft.
        for (long chunk : containersToTick) {
            Queue<ScheduledTick<T>> ticks = allContainers.get(chunk);
            while (left > 0 && !ticks.isEmpty() && ticks.peek().triggerTick() <= gameTime) {
                ScheduledTick<T> tick = ticks.poll();
                left--;
                ticker.accept(tick.pos(), tick.type());
            }
            if (!ticks.isEmpty()) nextTickForContainer.put(chunk, ticks.peek().triggerTick());
        }
        containersToTick.clear();
    }

    private void sortContainersToTick(long gameTime) {
        ObjectIterator<Long2LongMap.Entry> iterator = Long2LongMaps.fastIterator(nextTickForContainer);
        while (iterator.hasNext()) {
            Long2LongMap.Entry entry = iterator.next();
            long pos = entry.getLongKey();
            if (entry.getLongValue() <= gameTime && tickCheck.test(pos)) {
                iterator.remove();
                containersToTick.add(pos);
            }
        }
    }
}
