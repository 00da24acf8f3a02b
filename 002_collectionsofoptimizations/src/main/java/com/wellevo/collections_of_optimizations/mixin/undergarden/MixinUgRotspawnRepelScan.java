/*
 * Replaces the block search in RotspawnMonster.aiStep with a quick palette test that can rule out
 * repellent blocks, and runs the real search only when the test cannot. SectionPrecheck.mayContain
 * walks every chunk column and section the search box touches. It answers true at the first section
 * whose palette may hold a hoglin-repellents block, or at any chunk that is not loaded.
 */
package com.wellevo.collections_of_optimizations.mixin.undergarden;

import com.wellevo.collections_of_optimizations.CoOConfig;
import com.wellevo.collections_of_optimizations.core.SectionPrecheck;

import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

import quek.undergarden.entity.monster.rotspawn.RotspawnMonster;

/**
 * Undergarden
 *
 * <p>{@code RotspawnMonster.aiStep()} searches the area around the mob with
 * {@code BlockPos.findClosestMatch}. Check each touched section's block palette
 * for any {@code #hoglin_repellents} block first and skip the search when no
 * repellent can be present; when a chunk is not loaded, or a palette may contain
 * a repellent, the original search runs unchanged.</p>
 */
@Mixin(value = RotspawnMonster.class, remap = false)
public abstract class MixinUgRotspawnRepelScan {

    /**
     * Built once and reused for every palette test.
     */
    @Unique
    private static final Predicate<BlockState> coo$REPELLENT =
            s -> s.is(BlockTags.HOGLIN_REPELLENTS);

    @Redirect(
            method = "aiStep",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/core/BlockPos;findClosestMatch(Lnet/minecraft/core/BlockPos;IILjava/util/function/Predicate;)Ljava/util/Optional;"
            )
    )
    private Optional<BlockPos> coo$paletteFirst(
            BlockPos center,
            int horizontal,
            int vertical,
            Predicate<BlockPos> filter
    ) {
        // The mixin class is not an Entity type, so this is cast through Object to reach the
        // monster's level. Empty is returned only when no touched section can hold a repellent,
        // which matches a search finding nothing as long as the filter accepts only such blocks.
        if (CoOConfig.undergardenRepelPaletteCheck
                && !SectionPrecheck.mayContain(((Entity) (Object) this).level(),
                        center.getX() - horizontal, center.getY() - vertical, center.getZ() - horizontal,
                        center.getX() + horizontal, center.getY() + vertical, center.getZ() + horizontal,
                        coo$REPELLENT)) {
            return Optional.empty();
        }
        return BlockPos.findClosestMatch(center, horizontal, vertical, filter);
    }
}
