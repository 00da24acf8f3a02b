package com.wellevo.collections_of_optimizations.core;

import net.minecraft.world.level.levelgen.Aquifer;
import net.minecraft.world.level.levelgen.DensityFunctions;
import net.minecraft.world.level.levelgen.NoiseChunk;
import net.minecraft.world.level.levelgen.NoiseGeneratorSettings;
import net.minecraft.world.level.levelgen.NoiseSettings;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.blending.Blender;

/**
 * A small per-thread cache of single-cell {@link NoiseChunk}s, keyed by owner, random state, noise settings and cell origin.
 */
public final class NoiseColumnCells {

    /**
     * How many noise chunks each thread keeps.
     */
    private static final int SLOTS = 8;

    /**
     * Each thread has its own eight slots, so no locking is needed.
     */
    private static final ThreadLocal<NoiseColumnCells> LOCAL = ThreadLocal.withInitial(NoiseColumnCells::new);

    private final Object[] owners = new Object[SLOTS];
    private final RandomState[] states = new RandomState[SLOTS];
    private final NoiseSettings[] settings = new NoiseSettings[SLOTS];
    private final int[] cellX = new int[SLOTS], cellZ = new int[SLOTS];

    private final NoiseChunk[] chunks = new NoiseChunk[SLOTS];

    /** The slot the next new noise chunk goes into. */
    private int next;

    private NoiseColumnCells() {
    }

    /**
     * Serves the noise chunk for one cell column, reusing this thread's cached one when every key matches.
     */
    public static NoiseChunk get(Object owner, RandomState state, NoiseSettings noiseSettings,
            int startX, int startZ, NoiseGeneratorSettings generatorSettings, Aquifer.FluidPicker fluidPicker) {
        NoiseColumnCells cells = LOCAL.get();
        for (int i = 0; i < SLOTS; i++) {
            // The empty-slot check comes first because settings[i] is null until its slot is
            // filled. Owner and state are compared by identity, settings by equals.
            if (cells.chunks[i] != null && cells.owners[i] == owner && cells.states[i] == state && cells.cellX[i] == startX &&
                    cells.cellZ[i] == startZ && cells.settings[i].equals(noiseSettings))
                return cells.chunks[i];
        }
        /* One cell wide, without beardifier or blending. */
        NoiseChunk chunk = new NoiseChunk(1, state, startX, startZ, noiseSettings,
                DensityFunctions.BeardifierMarker.INSTANCE, generatorSettings, fluidPicker, Blender.m_190153_());
        /* Prepared before it is cached. */
        chunk.m_188791_();
        chunk.m_188749_(0);
        /* Slots are reused in round-robin order. */
        int slot = cells.next;
        // A hit does not refresh its slot, so the oldest insertion is always the one replaced.
        cells.next = (slot + 1) % SLOTS;
        /* The noise chunk being replaced is released first. */
        if (cells.chunks[slot] != null)
            cells.chunks[slot].m_209248_();
        cells.owners[slot] = owner;
        cells.states[slot] = state;
        cells.settings[slot] = noiseSettings;
        cells.cellX[slot] = startX;
        cells.cellZ[slot] = startZ;
        // The cache keeps owning the returned chunk. It is released once eight later misses on
        // this thread have come back round to its slot.
        return cells.chunks[slot] = chunk;
    }
}
