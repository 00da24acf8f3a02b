/*
 * Shares getBaseHeight results for the plain noise-based chunk generator by memoizing them in
 * ColumnHeightTable instances, one per combination of RandomState and build-height range that
 * ColumnHeightTable.find matches. Each call builds a key from x, z and heightmap type and returns
 * a stored height on a hit. On a miss it calls the original and stores the result. Subclasses,
 * null arguments, the disabled config flag and unkeyable columns all fall through to the original
 * method unchanged.
 */
package com.wellevo.collections_of_optimizations.mixin.vanilla;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.wellevo.collections_of_optimizations.CoOConfig;
import com.wellevo.collections_of_optimizations.core.ColumnHeightTable;

import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;
import net.minecraft.world.level.levelgen.RandomState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

@Mixin(value = NoiseBasedChunkGenerator.class, remap = false)
public abstract class MixinNoiseBasedChunkGeneratorColumnHeights {
    /**
     * Reassigned whenever a new table is added; volatile makes the new array visible to other
     * threads.
     */
    @Unique private volatile ColumnHeightTable[] coo$columnHeights;

    @WrapMethod(method = "getBaseHeight", require = 0)
    private int coo$sharedBaseHeight(int x, int z, Heightmap.Types type,
            LevelHeightAccessor level, RandomState random, Operation<Integer> original) {
        // The exact-class check sends instances of subclasses down the original path every time.
        if (!CoOConfig.vanillaShareColumnHeights || random == null || level == null
                || ((Object) this).getClass() != NoiseBasedChunkGenerator.class) {
            return original.call(x, z, type, level, random);
        }
        long key = ColumnHeightTable.key(x, z, type);
        // Long.MIN_VALUE marks a column that cannot be keyed
        if (key == Long.MIN_VALUE) {
            return original.call(x, z, type, level, random);
        }
        int minBuildY = level.getMinBuildHeight();
        int maxBuildY = level.getMaxBuildHeight();
        ColumnHeightTable[] tables = coo$columnHeights;
        ColumnHeightTable table = ColumnHeightTable.find(tables, random, minBuildY, maxBuildY);
        // No table matches this RandomState and height range yet, so a new one is created and
        // added to the array through ColumnHeightTable.with.
        if (table == null) {
            table = new ColumnHeightTable(random, minBuildY, maxBuildY);
            coo$columnHeights = ColumnHeightTable.with(tables, table);
        }
        int known = table.get(key);
        // Integer.MIN_VALUE marks a miss
        if (known != Integer.MIN_VALUE) {
            return known;
        }
        // The original runs only on a miss, and its result is stored under the same key for later
        // calls.
        int computed = original.call(x, z, type, level, random);
        table.put(key, computed);
        return computed;
    }
}
