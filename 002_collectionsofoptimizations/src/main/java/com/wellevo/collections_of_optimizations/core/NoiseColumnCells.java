/*
 * Keeps a small ring of one-cell NoiseChunks for each thread, keyed by owner, random state,
 * settings and cell start, and returns a match instead of building a new chunk. Each thread has
 * its own instance, so the arrays are read and written without locking. A miss builds and prepares
 * a chunk, then stores it in the next slot in round-robin order.
 */
package com.wellevo.collections_of_optimizations.core;

import net.minecraft.world.level.levelgen.Aquifer;
import net.minecraft.world.level.levelgen.DensityFunctions;
import net.minecraft.world.level.levelgen.NoiseChunk;
import net.minecraft.world.level.levelgen.NoiseGeneratorSettings;
import net.minecraft.world.level.levelgen.NoiseSettings;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.blending.Blender;

/**
 * Per-thread cache of single-cell {@link NoiseChunk}s, so repeated lookups at the same cell reuse one
 * instead of building a new one.
 */
public final class NoiseColumnCells {
    private NoiseColumnCells() {
    }

    // Size of the per-thread ring of cached cells.
    private static final int SLOTS = 8;

    private static final ThreadLocal<NoiseColumnCells> LOCAL = ThreadLocal.withInitial(NoiseColumnCells::new);

    /**
     * Parallel arrays: index i of each one describes the same cached cell, and a null chunk marks
     * a slot that is still unused.
     */
    private final Object[] owners = new Object[SLOTS];
    private final RandomState[] states = new RandomState[SLOTS];
    private final NoiseSettings[] settings = new NoiseSettings[SLOTS];
    private final int[] cellX = new int[SLOTS];
    private final int[] cellZ = new int[SLOTS];
    private final NoiseChunk[] chunks = new NoiseChunk[SLOTS];
    private int next;

    /**
     * Return a one-cell {@link NoiseChunk} at {@code (startX, startZ)}, reusing a cached one built for the
     * same owner, random state and settings; on a miss, build one and store it in the next ring slot.
     */
    public static NoiseChunk get(Object owner, RandomState randomState, NoiseSettings noiseSettings, int startX, int startZ, NoiseGeneratorSettings noiseGeneratorSettings, Aquifer.FluidPicker fluidPicker) {
        NoiseColumnCells cache = LOCAL.get();
        for (int i = 0; i < SLOTS; i++) {
            // Owner and random state match by reference, coordinates by value and settings by
            // equals. The null-chunk test comes first because an unused slot also has null
            // settings.
            if (cache.chunks[i] != null
                    && cache.owners[i] == owner
                    && cache.states[i] == randomState
                    && cache.cellX[i] == startX && cache.cellZ[i] == startZ
                    && cache.settings[i].equals(noiseSettings)) {
                return cache.chunks[i];
            }
        }
        NoiseChunk fresh = new NoiseChunk(1, randomState, startX, startZ, noiseSettings, DensityFunctions.BeardifierMarker.INSTANCE, noiseGeneratorSettings, fluidPicker, Blender.empty());
        // Set up the first cell column before handing the chunk out.
        fresh.initializeForFirstCellX();
        // The chunk is initialised and advanced to cell 0 before it is stored. A later hit returns
        // the same instance in whatever state earlier callers on this thread left it.
        fresh.advanceCellX(0);
        int slot = cache.next;
        // Round-robin eviction: with 8 slots, the ninth miss on a thread wraps next back to slot 0
        // and overwrites the oldest entry.
        cache.next = (slot + 1) % SLOTS;
        cache.owners[slot] = owner;
        cache.states[slot] = randomState;
        cache.settings[slot] = noiseSettings;
        cache.cellX[slot] = startX;
        cache.cellZ[slot] = startZ;
        cache.chunks[slot] = fresh;
        return fresh;
    }
}
