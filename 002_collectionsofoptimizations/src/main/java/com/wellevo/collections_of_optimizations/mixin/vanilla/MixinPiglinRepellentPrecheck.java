/*
 * Wraps the piglin sensor's repellent search with a presence check. When the config flag is on and
 * the level is not a debug level, SectionPrecheck.mayContain is asked whether any block tagged as
 * a piglin repellent could be in a box around the entity. A no answer returns empty without
 * running the original scan; any other case runs the original.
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
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.sensing.PiglinSpecificSensor;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(value = PiglinSpecificSensor.class, remap = false)
public abstract class MixinPiglinRepellentPrecheck {
    @WrapMethod(method = "findNearestRepellent", require = 0)
    private static Optional<BlockPos> coo$skipScanWithoutRepellent(ServerLevel level,
            LivingEntity entity, Operation<Optional<BlockPos>> original) {
        if (CoOConfig.vanillaPrecheckRepellentScan && !level.isDebug()) {
            BlockPos at = entity.blockPosition();
            int x = at.getX(), y = at.getY(), z = at.getZ();
            // The box reaches 8 blocks each way horizontally and 4 vertically from the entity's
            // block position; an entity at (100, 64, 0) checks x 92..108, y 60..68 and z -8..8.
            if (!SectionPrecheck.mayContain(level, x - 8, y - 4, z - 8, x + 8, y + 4, z + 8,
                    state -> state.is(BlockTags.PIGLIN_REPELLENTS))) {
                return Optional.empty();
            }
        }
        return original.call(level, entity);
    }
}
