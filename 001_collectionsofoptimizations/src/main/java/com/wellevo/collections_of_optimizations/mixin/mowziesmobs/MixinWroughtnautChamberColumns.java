/*
 * Wraps each tryWroughtChamber call so that, when the flag is on, a ScopedColumnMemo is opened
 * before the search runs and closed after it ends. Inside the search, every getBaseColumn call is
 * redirected to ScopedColumnMemo.column. The redirect does not check the flag itself, so it always
 * routes those lookups through the memo class.
 */
package com.wellevo.collections_of_optimizations.mixin.mowziesmobs;

import com.bobmowzie.mowziesmobs.server.world.feature.structure.WroughtnautChamberStructure;
import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.wellevo.collections_of_optimizations.CoOConfig;
import com.wellevo.collections_of_optimizations.core.ScopedColumnMemo;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.NoiseColumn;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.RandomState;

import org.apache.commons.lang3.tuple.Pair;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Scopes one shared column memo across a whole {@code tryWroughtChamber} call,
 * and redirects its {@code getBaseColumn} lookups to that memo so repeated
 * lookups of the same column reuse one result. Both injections use
 * {@code require = 0}.
 */
@Mixin(value = WroughtnautChamberStructure.class, remap = false)
public abstract class MixinWroughtnautChamberColumns {

    @WrapMethod(method = "tryWroughtChamber", require = 0)
    private static Pair<BlockPos, Rotation> coo$scopeColumns(ChunkGenerator chunkGenerator, LevelHeightAccessor level, int x, int startY, int z, RandomState random, Operation<Pair<BlockPos, Rotation>> original) {
        // When the flag is off the search runs with no memo opened, but its getBaseColumn calls
        // still pass through the redirect below.
        if (!CoOConfig.mowzieShareChamberColumns) {
            return original.call(chunkGenerator, level, x, startY, z, random);
        }
        // The memo is opened before the original call so that every redirected lookup made during
        // the search happens while this scope is open.
        ScopedColumnMemo memo = ScopedColumnMemo.open();
        try {
            return original.call(chunkGenerator, level, x, startY, z, random);
        } finally {
            memo.close();
        }
    }

    /**
     * Each getBaseColumn call inside tryWroughtChamber is replaced. The memo receives the same
     * generator, coordinates, level and random state, in the original order.
     */
    @Redirect(method = "tryWroughtChamber", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/level/chunk/ChunkGenerator;getBaseColumn(IILnet/minecraft/world/level/LevelHeightAccessor;Lnet/minecraft/world/level/levelgen/RandomState;)Lnet/minecraft/world/level/NoiseColumn;", remap = false), require = 0)
    private static NoiseColumn coo$sharedColumn(ChunkGenerator chunkGenerator, int x, int z, LevelHeightAccessor level, RandomState random) {
        return ScopedColumnMemo.column(chunkGenerator, x, z, level, random);
    }
}
