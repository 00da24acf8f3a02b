/*
 * Replaces the block search in RotspawnMonster.aiStep with a quick palette test that can rule out
 * repellent blocks, and runs the real search only when the test cannot. coo$mayContain walks every
 * chunk column and section the search box touches. It answers true at the first section whose
 * palette may hold a hoglin-repellents block, or at any chunk that is not loaded.
 */
package com.wellevo.collections_of_optimizations.mixin.undergarden;

import com.wellevo.collections_of_optimizations.CoOConfig;

import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;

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
                && !coo$mayContain(((Entity) (Object) this).level(), center, horizontal, vertical)) {
            return Optional.empty();
        }
        return BlockPos.findClosestMatch(center, horizontal, vertical, filter);
    }

    @Unique
    private static boolean coo$mayContain(Level level, BlockPos center, int horizontal, int vertical) {
        // The vertical span is clamped to the build range; a box wholly above or below the world
        // leaves minY above maxY, and nothing can match.
        int minY = Math.max(center.getY() - vertical, level.getMinBuildHeight());
        int maxY = Math.min(center.getY() + vertical, level.getMaxBuildHeight() - 1);
        if (minY > maxY) return false;

        // Block coordinates become chunk coordinates by a right shift of 4: centre x 10 with
        // horizontal 8 spans blocks 2 to 18, so chunk columns 0 and 1.
        int minCX = SectionPos.blockToSectionCoord(center.getX() - horizontal);
        int maxCX = SectionPos.blockToSectionCoord(center.getX() + horizontal);
        int minCZ = SectionPos.blockToSectionCoord(center.getZ() - horizontal);
        int maxCZ = SectionPos.blockToSectionCoord(center.getZ() + horizontal);

        for (int cx = minCX; cx <= maxCX; cx++) {
            for (int cz = minCZ; cz <= maxCZ; cz++) {
                LevelChunk chunk = level.getChunkSource().getChunkNow(cx, cz);
                if (chunk == null) return true; // not loaded: fall back to the full search
                LevelChunkSection[] sections = chunk.getSections();
                int from = chunk.getSectionIndex(minY);
                int to = chunk.getSectionIndex(maxY);
                for (int i = from; i <= to; i++) {
                    // Section indexes outside the array are skipped.
                    if (i < 0 || i >= sections.length) continue;
                    // All-air sections are passed over; a palette hit only sends the call to the
                    // full search, so it need not be exact.
                    if (!sections[i].hasOnlyAir() && sections[i].maybeHas(coo$REPELLENT)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
