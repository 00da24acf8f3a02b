// Stand-in for Guard Villagers' Guard: only the members this mod calls.
package tallestegg.guardvillagers.common.entities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.biome.Biome;

/** A guard villager. */
public class Guard extends LivingEntity {
    private String variant;

    public Guard(Level level) {
        super(level);
    }

    /** Dresses the new guard for the biome it spawns in. */
    public void finalizeSpawn(ServerLevelAccessor level) {
        variant = getVariantFromBiome(level(), blockPosition());
    }

    public String getVariant() {
        return variant;
    }

    /** The look for the biome at the position: the biome's name, plains where it has none. */
    public static String getVariantFromBiome(LevelAccessor level, BlockPos pos) {
        Holder<Biome> biome = level.getBiome(pos);
        return biome instanceof Holder.Reference<Biome> reference && reference.key() != null
                ? reference.key().location().getPath() : "plains";
    }

    /** Guards follow guards that raise a shield. */
    public static class FollowShieldGuards {
        private final Guard taskOwner;

        public FollowShieldGuards(Guard taskOwner) {
            this.taskOwner = taskOwner;
        }

        public boolean canUse() {
            return !taskOwner.isRemoved();
        }
    }
}
