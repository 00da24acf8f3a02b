// Stand-in for The Undergarden's RotspawnMonster: only the members this mod calls.
package quek.undergarden.entity.monster.rotspawn;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/** A rotspawn, which flees repellents. */
public class RotspawnMonster extends LivingEntity {
    private BlockPos nearestRepellent;

    public RotspawnMonster(Level level) {
        super(level);
    }

    /** Finds the nearest repellent block around it, the one it flees. */
    public void aiStep() {
        BlockPos center = new BlockPos((int) getX(), (int) getY(), (int) getZ());
        nearestRepellent = BlockPos.findClosestMatch(center, 8, 4, pos -> level().getBlockState(pos).is(BlockTags.HOGLIN_REPELLENTS)).orElse(null);
    }

    /** The repellent found on its last step, or null. */
    public BlockPos getNearestRepellent() {
        return nearestRepellent;
    }
}
