/*
 * A quick palette test that can rule out a block search: mayContain walks every chunk column and
 * section a box touches, and answers true at the first section whose palette may hold a matching
 * block, or at any chunk that is not loaded. The repellent prechecks run the real search only when
 * it answers true.
 */
package com.wellevo.collections_of_optimizations.core;

import java.util.function.Predicate;

import net.minecraft.core.SectionPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;

/** Section palette prechecks for block searches. */
public final class SectionPrecheck {
    private SectionPrecheck() {}

    /**
     * False only when no loaded section in the box (bounds inclusive) can hold a state that passes
     * the predicate; a chunk that is not loaded answers true.
     */
    public static boolean mayContain(ServerLevel level, int minX, int minY, int minZ,
                                     int maxX, int maxY, int maxZ, Predicate<BlockState> predicate) {
        // The vertical span is clamped to the build range; a box wholly above or below the world
        // leaves minY above maxY, and nothing can match.
        minY = Math.max(minY, level.getMinBuildHeight());
        maxY = Math.min(maxY, level.getMaxBuildHeight() - 1);
        if (minY > maxY) return false;

        int minCX = SectionPos.blockToSectionCoord(minX);
        int maxCX = SectionPos.blockToSectionCoord(maxX);
        int minCZ = SectionPos.blockToSectionCoord(minZ);
        int maxCZ = SectionPos.blockToSectionCoord(maxZ);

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
                    if (!sections[i].hasOnlyAir() && sections[i].maybeHas(predicate)) return true;
                }
            }
        }
        return false;
    }
}
