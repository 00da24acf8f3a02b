// Stand-in for Minecraft's LevelTicks: only the members this mod calls.
package net.minecraft.world.ticks;

import it.unimi.dsi.fastutil.longs.Long2LongMap;
import it.unimi.dsi.fastutil.longs.Long2LongMaps;
import it.unimi.dsi.fastutil.longs.Long2LongOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongArrayList;
import it.unimi.dsi.fastutil.objects.ObjectIterator;

import java.util.function.LongPredicate;

/** Scheduled block or fluid ticks of a level, by chunk. */
public class LevelTicks<T> {
    private final LongPredicate tickCheck;
    private final Long2LongMap nextTickForContainer = new Long2LongOpenHashMap();
    private final LongArrayList containersToTick = new LongArrayList();

    public LevelTicks(LongPredicate tickCheck) {
        this.tickCheck = tickCheck;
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
