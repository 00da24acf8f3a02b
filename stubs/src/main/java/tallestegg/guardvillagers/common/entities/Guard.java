// Stand-in for Guard Villagers' Guard: only the members this mod calls.
package tallestegg.guardvillagers.common.entities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.ServerLevelAccessor;

/** A guard villager. */
public class Guard extends LivingEntity {
    public Guard(Level level) {
        super(level);
    }

    public void finalizeSpawn(ServerLevelAccessor level) {
        getVariantFromBiome(level(), new BlockPos(0, 0, 0));
    }

    public static String getVariantFromBiome(LevelAccessor level, BlockPos pos) {
        return level.isClientSide() ? "client" : "plains";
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
