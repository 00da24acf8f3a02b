package com.wellevo.collections_of_optimizations.core;

import com.wellevo.collections_of_optimizations.CoOConfig;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.structure.placement.ConcentricRingsStructurePlacement;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Answers whether a chunk is a concentric ring position before the full list of positions is finished.
 *
 * The ring layout (distance, count, spread) and the angles follow from the seed alone, so a first guess for
 * every position is computed up front. A chunk far from every guess cannot be a ring position; only chunks
 * near a guess wait for that position's exact answer.
 *
 * Some lookups are checked against the full list, and once the list is in every position is checked to lie
 * within reach of its guess. Any discrepancy turns the early answers off for good.
 */
public final class RingEarlyAnswer {
    private static final Logger LOGGER = LogManager.getLogger("collections_of_optimizations");

    // how far, in chunks, a true position may lie from its first guess
    private static final int REACH = 8;
    // how many lookups get checked against the full list
    private static final int AUDITS = 64;

    /**
     * Static and volatile: one failure on any thread turns off early answers for every ring, and
     * nothing sets it back.
     */
    private static volatile boolean broken;

    /** the first-guess chunk x,z for each ring position; indexes mirror the positions list */
    private final int[] guesses;
    private final List<CompletableFuture<ChunkPos>> positions;
    private final CompletableFuture<List<ChunkPos>> all;
    private final AtomicInteger audits = new AtomicInteger(AUDITS);

    private RingEarlyAnswer(int[] guesses, List<CompletableFuture<ChunkPos>> positions, CompletableFuture<List<ChunkPos>> all) {
        this.guesses = guesses;
        this.positions = positions;
        this.all = all;
    }

    public static boolean enabled() {
        return CoOConfig.vanillaRingEarlyAnswer && !broken;
    }

    /**
     * @return the shortcut for this ring, or null if the placement's count does not match the positions
     */
    public static RingEarlyAnswer create(ConcentricRingsStructurePlacement placement, long seed,
                                         List<CompletableFuture<ChunkPos>> positions,
                                         CompletableFuture<List<ChunkPos>> all) {
        int distance = placement.m_204965_();
        int count = placement.m_204967_();
        int spread = placement.m_204966_();
        // The guesses are matched to positions by index, so the counts must agree.
        if (positions.size() != count) return null;          // never shortcut a confused ring

        // Two ints per position, with x at 2i and z at 2i+1.
        int[] guesses = new int[count * 2];
        RandomSource random = RandomSource.m_216327_();
        random.m_188584_(seed);
        double angle = random.m_188500_() * Math.PI * 2.0;
        int inRing = 0, ring = 0;
        for (int i = 0; i < count; i++) {
            // The radius is in chunks. For example, distance 32 in ring 0 gives 128 ± 40, and each
            // later ring adds 192.
            double radius = 4 * distance + distance * ring * 6 + (random.m_188500_() - 0.5) * (distance * 2.5);
            guesses[i * 2] = (int) Math.round(Math.cos(angle) * radius);
            guesses[i * 2 + 1] = (int) Math.round(Math.sin(angle) * radius);

            // Every draw must happen in the same order as in the positions' own computation, or
            // all later angles and radii drift.
            random.m_213769_();                              // advance the random like the fork for the biome search
            angle += Math.PI * 2.0 / spread;
            if (++inRing == spread) {
                ring++;
                inRing = 0;
                // For example, spread 3 becomes 6 after ring 0 (3 + 6/2) and 10 after ring 1 (6 +
                // 12/3).
                spread += 2 * spread / (ring + 1);
                // The last ring never holds more slots than positions remain.
                spread = Math.min(spread, count - i);
                angle += random.m_188500_() * Math.PI * 2.0;
            }
        }
        RingEarlyAnswer early = new RingEarlyAnswer(guesses, positions, all);
        // Runs when the list completes, or at once if it already has. A failed list skips the
        // check, and early answers stay on.
        all.whenComplete((list, failure) -> {
            if (list != null) early.checkReach(list);
        });
        return early;
    }

    public boolean done() {
        return all.isDone();
    }

    /**
     * A chunk outside every guess's REACH box answers false without waiting. Otherwise it blocks
     * on each nearby position's future.
     */
    public boolean contains(int chunkX, int chunkZ) {
        int[] guesses = this.guesses;
        for (int i = 0; i < guesses.length; i += 2) {
            if (Math.abs(guesses[i] - chunkX) > REACH || Math.abs(guesses[i + 1] - chunkZ) > REACH) continue;
            ChunkPos pos = positions.get(i >> 1).join();
            if (pos.f_45578_ == chunkX && pos.f_45579_ == chunkZ) return true;
        }
        return false;
    }

    /** checks a lookup against the full list; any disagreement turns the early answers off */
    public void audit(int chunkX, int chunkZ) {
        // The plain read skips the decrement once audits run out. getAndDecrement still limits
        // races to AUDITS audits in total.
        if (audits.get() <= 0 || audits.getAndDecrement() <= 0 || all.isCompletedExceptionally()) return;
        // Blocks until the full list is in.
        boolean expected = all.join().contains(new ChunkPos(chunkX, chunkZ));
        if (expected != contains(chunkX, chunkZ)) {
            fail("the early answer for chunk " + chunkX + "," + chunkZ + " differs from the full list");
        }
    }

    private void checkReach(List<ChunkPos> list) {
        for (int i = 0; i < list.size(); i++) {
            ChunkPos pos = list.get(i);
            // The list's order must match the guesses' order, position i against guess i.
            if (Math.abs(guesses[i * 2] - pos.f_45578_) > REACH || Math.abs(guesses[i * 2 + 1] - pos.f_45579_) > REACH) {
                fail("ring position " + i + " is more than " + REACH + " chunks from its first guess");
                return;
            }
        }
    }

    private static void fail(String reason) {
        broken = true;
        LOGGER.error("Ring early answers switched off: {}", reason);
    }

    /** gives the early answer for a ring placement */
    public interface Source {
        RingEarlyAnswer coo$ringEarly(ConcentricRingsStructurePlacement placement);
    }
}
