// Stand-in for Minecraft's PiglinSpecificSensor: only the members this mod calls.
package net.minecraft.world.entity.ai.sensing;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.LivingEntity;

/** What a piglin senses. */
public class PiglinSpecificSensor {
    private static Optional<BlockPos> findNearestRepellent(ServerLevel level, LivingEntity entity) {
        return BlockPos.findClosestMatch(entity.blockPosition(), 8, 4, pos -> level.getBlockState(pos).is(BlockTags.PIGLIN_REPELLENTS));
    }
}
