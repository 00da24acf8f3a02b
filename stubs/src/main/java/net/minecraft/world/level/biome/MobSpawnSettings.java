// Stand-in for Minecraft's MobSpawnSettings: only the members this mod calls.
package net.minecraft.world.level.biome;

import java.util.Map;

import net.minecraft.util.random.WeightedRandomList;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

/** The mobs a biome spawns, by category. */
public class MobSpawnSettings {
    private final Map<MobCategory, WeightedRandomList<SpawnerData>> spawners;

    public MobSpawnSettings(Map<MobCategory, WeightedRandomList<SpawnerData>> spawners) {
        this.spawners = spawners;
    }

    public WeightedRandomList<SpawnerData> getMobs(MobCategory category) {
        return spawners.getOrDefault(category, WeightedRandomList.create());
    }

    /** One spawn entry. */
    public static class SpawnerData {
        public final EntityType<?> type;

        public SpawnerData(EntityType<?> type) {
            this.type = type;
        }
    }
}
