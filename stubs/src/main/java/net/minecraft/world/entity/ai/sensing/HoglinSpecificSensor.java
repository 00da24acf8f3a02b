// Stand-in for Minecraft's HoglinSpecificSensor: only the members this mod calls.
package net.minecraft.world.entity.ai.sensing;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.monster.hoglin.Hoglin;

/** What a hoglin senses. */
public class HoglinSpecificSensor {
    private Optional<BlockPos> findNearestRepellent(ServerLevel level, Hoglin hoglin) {
        return BlockPos.findClosestMatch(hoglin.blockPosition(), 8, 4, pos -> level.getBlockState(pos).is(BlockTags.HOGLIN_REPELLENTS));
    }
}
