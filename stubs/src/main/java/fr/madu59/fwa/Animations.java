// Stand-in for Fancy World Animations' Animations: only the members this mod calls.
package fr.madu59.fwa;

import fr.madu59.fwa.anims.Animation;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;

/** The running animations, by section and position. */
public class Animations {
    private final ConcurrentHashMap<Long, Bucket> perSectionMap = new ConcurrentHashMap<>();

    public void add(BlockPos pos, Animation animation) {
        perSectionMap.computeIfAbsent(SectionPos.asLong(pos), k -> new Bucket()).put(pos, animation);
    }

    public void removeAt(SectionPos pos) {
    }

    public void removeChunk(int x, int z) {
    }

    public void clear() {
        perSectionMap.clear();
    }

    public Animation getAt(BlockPos blockPos) {
        Bucket bucket = perSectionMap.get(SectionPos.asLong(blockPos));
        return bucket == null ? null : bucket.get(blockPos);
    }

    public boolean containsAt(BlockPos blockPos) {
        Bucket bucket = perSectionMap.get(SectionPos.asLong(blockPos));
        return bucket != null && bucket.containsKey(blockPos);
    }

    public Set<Map.Entry<Long, Bucket>> entrySet() {
        return perSectionMap.entrySet();
    }

    /** The animations of one section. */
    public static class Bucket extends ConcurrentHashMap<BlockPos, Animation> {
    }
}
