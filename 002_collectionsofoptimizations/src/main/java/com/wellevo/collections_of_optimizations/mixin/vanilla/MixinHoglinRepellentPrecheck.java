/*
 * Wraps the hoglin sensor's repellent search. When the config flag is set and the level is not a
 * debug level, a per-section precheck runs first over a box 8 blocks either side horizontally and
 * 4 vertically around the hoglin. If SectionPrecheck reports that no section in that box can hold
 * a block tagged as a hoglin repellent, an empty result is returned without the full scan.
 * Otherwise the original method runs unchanged.
 */
package com.wellevo.collections_of_optimizations.mixin.vanilla;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.wellevo.collections_of_optimizations.CoOConfig;
import com.wellevo.collections_of_optimizations.core.SectionPrecheck;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.ai.sensing.HoglinSpecificSensor;
import net.minecraft.world.entity.monster.hoglin.Hoglin;

import org.spongepowered.asm.mixin.Mixin;

/** Skips the repellent scan when no section around the hoglin may contain a repellent block. Otherwise vanilla's scan runs. */
@Mixin(value = HoglinSpecificSensor.class, remap = false)
public abstract class MixinHoglinRepellentPrecheck {

    @WrapMethod(method = "findNearestRepellent", require = 0)
    private Optional<BlockPos> coo$skipScanWithoutRepellent(ServerLevel level, Hoglin hoglin,
                                                            Operation<Optional<BlockPos>> original) {
        if (CoOConfig.vanillaPrecheckRepellentScan && !level.isDebug()) {
            BlockPos pos = hoglin.blockPosition();
            // Bounds are inclusive block coordinates. For example, a hoglin at (100, 64, -20)
            // checks x 92..108, y 60..68, z -28..-12.
            if (!SectionPrecheck.mayContain(level, pos.getX() - 8, pos.getY() - 4, pos.getZ() - 8,
                    pos.getX() + 8, pos.getY() + 4, pos.getZ() + 8,
                    state -> state.is(BlockTags.HOGLIN_REPELLENTS))) {
                return Optional.empty();
            }
        }

        return original.call(level, hoglin);
    }
}
