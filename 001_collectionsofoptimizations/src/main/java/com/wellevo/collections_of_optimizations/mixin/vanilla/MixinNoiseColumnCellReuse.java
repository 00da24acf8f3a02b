/*
 * Takes over iterateNoiseColumn to scan one block column from the top cell down, returning the
 * height just above the first block the predicate accepts. It only acts when
 * vanillaReuseNoiseColumnCells is on, columnReturn is null, a predicate is given and the
 * generator's class is exactly NoiseBasedChunkGenerator. Otherwise the method body runs unchanged.
 * The NoiseChunk comes from NoiseColumnCells.get, which is passed this generator, the random
 * state, the noise settings, the cell corner and the fluid picker from f_188607_.
 */
package com.wellevo.collections_of_optimizations.mixin.vanilla;

import com.wellevo.collections_of_optimizations.CoOConfig;
import com.wellevo.collections_of_optimizations.core.NoiseColumnCells;

import java.util.OptionalInt;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraft.util.Mth;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.NoiseColumn;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Aquifer;
import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;
import net.minecraft.world.level.levelgen.NoiseChunk;
import net.minecraft.world.level.levelgen.NoiseGeneratorSettings;
import net.minecraft.world.level.levelgen.NoiseSettings;
import net.minecraft.world.level.levelgen.RandomState;

import org.apache.commons.lang3.mutable.MutableObject;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Answer {@code iterateNoiseColumn} from a reused {@link NoiseChunk} cell
 * (see {@link NoiseColumnCells}) when no column is requested, instead of
 * building a new cell per call. Subclasses keep the vanilla path.
 */
@Mixin(NoiseBasedChunkGenerator.class)
public abstract class MixinNoiseColumnCellReuse {
    @Shadow @Final private Holder<NoiseGeneratorSettings> f_64318_;
    @Shadow @Final private Supplier<Aquifer.FluidPicker> f_188607_;

    @Inject(method = "iterateNoiseColumn", at = @At("HEAD"), cancellable = true)
    private void coo$reuseColumnCell(LevelHeightAccessor world, RandomState random, int x, int z,
                                     MutableObject<NoiseColumn> columnReturn, Predicate<BlockState> predicate,
                                     CallbackInfoReturnable<OptionalInt> cir) {
        // The shortcut never writes to columnReturn, so any caller that passes one is left to the
        // method body.
        if (!CoOConfig.vanillaReuseNoiseColumnCells || columnReturn != null || predicate == null
                || this.getClass() != NoiseBasedChunkGenerator.class) return;

        NoiseGeneratorSettings settings = this.f_64318_.m_203334_();
        NoiseSettings noise = settings.f_64439_().m_224530_(world);
        int cellHeight = noise.m_189212_();
        // minY and cellCount are in cell units, derived through Mth.m_14042_ with cellHeight. The
        // loop below multiplies them back by cellHeight to get block heights.
        int minY = Mth.m_14042_(noise.f_158688_(), cellHeight);
        int cellCount = Mth.m_14042_(noise.f_64508_(), cellHeight);
        // With no cells there is nothing to scan, so the result is empty before any NoiseChunk is
        // fetched.
        if (cellCount <= 0) {
            cir.setReturnValue(OptionalInt.empty());
            return;
        }

        int cellWidth = noise.m_189213_();
        // floorDiv and floorMod keep negative coordinates in the cell below. Example: with
        // cellWidth 4 and x = -5, floorDiv gives -2, so minCellX = -8. floorMod gives 3, so
        // columnDeltaX = 0.75.
        int minCellX = Math.floorDiv(x, cellWidth) * cellWidth;
        int minCellZ = Math.floorDiv(z, cellWidth) * cellWidth;
        double columnDeltaX = (double) Math.floorMod(x, cellWidth) / cellWidth;
        double columnDeltaZ = (double) Math.floorMod(z, cellWidth) / cellWidth;
        NoiseChunk noiseChunk = NoiseColumnCells.get(this, random, noise, minCellX, minCellZ, settings, this.f_188607_.get());
        BlockState defaultBlock = settings.f_64440_();

        // Cells are walked from the top down, and blocks within each cell from the top down, so
        // the first match found is the highest one in the column.
        for (int cellY = cellCount - 1; cellY >= 0; --cellY) {
            noiseChunk.m_188810_(cellY, 0);
            for (int yInCell = cellHeight - 1; yInCell >= 0; --yInCell) {
                // Example: with minY = -8, cellHeight 8, cellY 3 and yInCell 5, y = (-8 + 3) * 8 +
                // 5 = -35.
                int y = (minY + cellY) * cellHeight + yInCell;
                noiseChunk.m_209191_(y, (double) yInCell / cellHeight);
                noiseChunk.m_209230_(x, columnDeltaX);
                noiseChunk.m_209241_(z, columnDeltaZ);
                BlockState state = noiseChunk.m_209247_();
                // A null state from the chunk is tested as the settings' default block.
                if (predicate.test(state == null ? defaultBlock : state)) {
                    // Returns one above the matched block: a match at y = 63 gives 64.
                    cir.setReturnValue(OptionalInt.of(y + 1));
                    return;
                }
            }
        }

        // No block in any cell passed the predicate.
        cir.setReturnValue(OptionalInt.empty());
    }
}
