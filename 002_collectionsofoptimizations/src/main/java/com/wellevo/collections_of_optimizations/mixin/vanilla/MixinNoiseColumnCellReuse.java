/*
 * Takes over iterateNoiseColumn for the plain noise-based generator when no output column is
 * requested and a block test is given. It returns the height just above the topmost block that
 * passes the test. It turns the block coordinates into a cell origin and in-cell fractions, gets a
 * NoiseChunk for that cell from NoiseColumnCells, and walks the column top-down, interpolating one
 * block state per block. The walk stops at the first match; if nothing matches, or the column has
 * no cells, it returns empty.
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

@Mixin(value = NoiseBasedChunkGenerator.class, remap = false)
public abstract class MixinNoiseColumnCellReuse {
    @Shadow @Final private Holder<NoiseGeneratorSettings> settings;
    @Shadow @Final private Supplier<Aquifer.FluidPicker> globalFluidPicker;

    @Inject(method = "iterateNoiseColumn", at = @At("HEAD"), cancellable = true)
    private void coo$reuseColumnCell(LevelHeightAccessor level, RandomState random, int blockX,
            int blockZ, MutableObject<NoiseColumn> column, Predicate<BlockState> test,
            CallbackInfoReturnable<OptionalInt> cir) {
        // A non-null column means the caller wants every block state filled in, which this
        // shortcut does not produce, so that case and subclasses go to the original method.
        if (!CoOConfig.vanillaReuseNoiseColumnCells || column != null || test == null
                || ((Object) this).getClass() != NoiseBasedChunkGenerator.class) {
            return;
        }
        NoiseGeneratorSettings ngs = settings.value();
        NoiseSettings ns = ngs.noiseSettings().clampToHeightAccessor(level);
        int cellHeight = ns.getCellHeight();
        // Floor division keeps negative heights correct: with minY -64 and cellHeight 8, minCellY
        // is -8.
        int minCellY = Mth.floorDiv(ns.minY(), cellHeight);
        int cellCountY = Mth.floorDiv(ns.height(), cellHeight);
        if (cellCountY <= 0) {
            cir.setReturnValue(OptionalInt.empty());
            return;
        }
        int cellWidth = ns.getCellWidth();
        // cellX is the lower-X edge of the cell: blockX -5 with cellWidth 4 gives floorDiv -2, so
        // cellX is -8, and floorMod 3 gives xLerp 0.75.
        int cellX = Math.floorDiv(blockX, cellWidth) * cellWidth;
        int cellZ = Math.floorDiv(blockZ, cellWidth) * cellWidth;
        double xLerp = (double) Math.floorMod(blockX, cellWidth) / cellWidth;
        double zLerp = (double) Math.floorMod(blockZ, cellWidth) / cellWidth;
        NoiseChunk cell = NoiseColumnCells.get(this, random, ns, cellX, cellZ, ngs,
                this.globalFluidPicker.get());
        BlockState defaultBlock = ngs.defaultBlock();
        // Cells run from the top down, and within a cell ly runs from cellHeight - 1 to 0, so
        // blocks are visited in strictly descending Y and the first match is the highest.
        for (int y = cellCountY - 1; y >= 0; --y) {
            cell.selectCellYZ(y, 0);
            for (int ly = cellHeight - 1; ly >= 0; --ly) {
                // With minCellY -8, cellHeight 8, y 0 and ly 7, blockY is -64 + 7 = -57 and yLerp
                // is 7/8.
                int blockY = (minCellY + y) * cellHeight + ly;
                double yLerp = (double) ly / cellHeight;
                cell.updateForY(blockY, yLerp);
                cell.updateForX(blockX, xLerp);
                cell.updateForZ(blockZ, zLerp);
                BlockState state = cell.getInterpolatedState();
                // A null interpolated state stands for the settings' default block.
                if (test.test(state != null ? state : defaultBlock)) {
                    // The result is one above the matching block, so a match at blockY 70 returns
                    // 71.
                    cir.setReturnValue(OptionalInt.of(blockY + 1));
                    return;
                }
            }
        }
        // No block in the column passed the test.
        cir.setReturnValue(OptionalInt.empty());
    }
}
