/*
 * Gives a quick yes or no on whether a chunk is a concentric ring position while the full list is
 * still being computed. create replays the ring layout with the world seed and stores one guessed
 * chunk per position in a flat x,z array. contains then joins only the futures whose guess lies
 * within REACH of the asked chunk. A mismatch found by checkReach or audit sets a static flag that
 * disables early answers for every instance.
 */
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
 * Answers whether a chunk holds a concentric ring position before the full ring list is complete. The
 * ring placement is replayed to guess where each position lands; a chunk near a guess is checked against
 * that single position's future. Once the full list arrives the guesses are checked against it, and a
 * limited number of answers are audited against it; any mismatch switches early answers off for good.
 */
public final class RingEarlyAnswer {

    private static final Logger LOGGER = LogManager.getLogger("collections_of_optimizations");

    /** Radius in chunks searched around each guess. */
    private static final int REACH = 8;

    /** Number of answers checked against the full list. */
    private static final int AUDITS = 64;

    /**
     * Set from whichever thread completes the list or runs an audit, and read by enabled on any
     * thread; once true it is never cleared.
     */
    private static volatile boolean broken;

    /**
     * Holds x at [2i] and z at [2i + 1] for position i, in chunk coordinates.
     */
    private final int[] guesses;
    private final List<CompletableFuture<ChunkPos>> positions;
    private final CompletableFuture<List<ChunkPos>> all;
    /**
     * Counts down from AUDITS and is shared by concurrent audit calls.
     */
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
     * The guessed positions for this placement, or null if the placement's count does not match the
     * number of position futures.
     */
    public static RingEarlyAnswer create(ConcentricRingsStructurePlacement placement, long seed,
            List<CompletableFuture<ChunkPos>> positions, CompletableFuture<List<ChunkPos>> all) {
        int distance = placement.distance();
        int count = placement.count();
        int spread = placement.spread();
        // Guess i is matched to future i by index, so a size mismatch builds no early answer.
        if (count != positions.size()) {
            return null;
        }

        int[] guesses = new int[count * 2];
        RandomSource random = RandomSource.create();
        // The draws below must happen in the same order as the ring placement's, because one extra
        // or missing call shifts every later guess.
        random.setSeed(seed);
        double angle = random.nextDouble() * Math.PI * 2.0;
        int ring = 0;
        int inRing = 0;
        for (int index = 0; index < count; index++) {
            // With distance 32 on ring 0, the radius is 128 plus a jitter of up to ±40 (0.5 * 32 *
            // 2.5), so it falls between 88 and 168 chunks.
            double radius = 4 * distance + distance * ring * 6 + (random.nextDouble() - 0.5) * distance * 2.5;
            guesses[index * 2] = (int) Math.round(Math.cos(angle) * radius);
            guesses[index * 2 + 1] = (int) Math.round(Math.sin(angle) * radius);
            random.fork(); // Keeps the stream in step with the ring placement.
            angle += Math.PI * 2.0 / spread;
            if (++inRing == spread) {
                ring++;
                inRing = 0;
                // The next ring holds spread + 2 * spread / (ring + 1) positions, capped by count
                // - index. For example, spread 3 leaving ring 0 gives 3 + 6 / 2 = 6.
                spread = Math.min(spread + 2 * spread / (ring + 1), count - index);
                // Each new ring starts at an added random angle.
                angle += random.nextDouble() * Math.PI * 2.0;
            }
        }

        var answer = new RingEarlyAnswer(guesses, positions, all);
        // Check the guesses once the full list is known.
        all.whenComplete((found, error) -> {
            if (found != null) {
                answer.checkReach(found);
            }
        });
        return answer;
    }

    /** Whether the full ring list is complete. */
    public boolean done() {
        return all.isDone();
    }

    /** Whether the ring position guessed near this chunk is this chunk. */
    public boolean contains(int x, int z) {
        for (int i = 0; i < guesses.length; i += 2) {
            // Only positions guessed within REACH on both axes are joined, so other positions'
            // futures are never waited on, and join blocks until that one position is known.
            if (Math.abs(guesses[i] - x) <= REACH && Math.abs(guesses[i + 1] - z) <= REACH) {
                var pos = positions.get(i >> 1).join();
                if (pos.x == x && pos.z == z) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Compares the early answer with the full list, for a limited number of calls. */
    public void audit(int x, int z) {
        // The first test stops the counter from falling without end once it is used up, and
        // getAndDecrement lets exactly AUDITS callers through even when they race.
        if (audits.get() <= 0 || audits.getAndDecrement() <= 0) {
            return;
        }
        // A failed full list leaves nothing to compare, and the audit slot is still spent.
        if (all.isCompletedExceptionally()) {
            return;
        }
        // join blocks here if the full list is not yet complete.
        if (all.join().contains(new ChunkPos(x, z)) != contains(x, z)) {
            fail("answer for chunk " + x + ", " + z + " differed from the full ring list");
        }
    }

    private void checkReach(List<ChunkPos> found) {
        // Compares position i with guess i up to the shorter list, and the first miss records the
        // failure and stops.
        for (int i = 0; i < found.size() && i * 2 + 1 < guesses.length; i++) {
            var pos = found.get(i);
            if (Math.abs(guesses[i * 2] - pos.x) > REACH || Math.abs(guesses[i * 2 + 1] - pos.z) > REACH) {
                fail("ring position " + i + " landed further from its guess than expected");
                return;
            }
        }
    }

    private static void fail(String why) {
        broken = true;
        LOGGER.error("Ring early answers switched off: {}", why);
    }

    /** Gives access to the early answer for a placement. */
    public interface Source {
        RingEarlyAnswer coo$ringEarly(ConcentricRingsStructurePlacement placement);
    }
}
