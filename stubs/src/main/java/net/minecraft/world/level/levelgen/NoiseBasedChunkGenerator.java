// Stand-in for Minecraft's NoiseBasedChunkGenerator: only the members this mod calls.
package net.minecraft.world.level.levelgen;

import java.util.OptionalInt;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraft.util.Mth;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.NoiseColumn;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.blending.Blender;

import org.apache.commons.lang3.mutable.MutableObject;

/** The generator of noise-based terrain. */
public final class NoiseBasedChunkGenerator extends ChunkGenerator {
    private final Holder<NoiseGeneratorSettings> settings;
    private final Supplier<Aquifer.FluidPicker> globalFluidPicker;

    public NoiseBasedChunkGenerator(Holder<NoiseGeneratorSettings> settings) {
        this.settings = settings;
        // Every position gets the same status here: level -54 with a null fluid block. The game's
        // picker gives lava below the lower of -54 and the sea level, and the settings' default
        // fluid at the sea level elsewhere.
        this.globalFluidPicker = () -> (x, y, z) -> new Aquifer.FluidStatus(-54, null);
    }

    public int getBaseHeight(int x, int z, Heightmap.Types type, LevelHeightAccessor level, RandomState random) {
        return iterateNoiseColumn(level, random, x, z, null, type.isOpaque()).orElse(level.getMinBuildHeight());
    }

    private OptionalInt iterateNoiseColumn(LevelHeightAccessor level, RandomState random, int x, int z,
                                           MutableObject<NoiseColumn> column, Predicate<BlockState> stoppingState) {
        NoiseSettings noiseSettings = settings.value().noiseSettings().clampToHeightAccessor(level);
        int cellHeight = noiseSettings.getCellHeight();
        int minY = noiseSettings.minY();
        int minCellY = Mth.floorDiv(minY, cellHeight);
        int cellCountY = Mth.floorDiv(noiseSettings.height(), cellHeight);
        if (cellCountY <= 0) return OptionalInt.empty();
        BlockState[] states;
        if (column == null) {
            states = null;
        } else {
            states = new BlockState[noiseSettings.height()];
            column.setValue(new NoiseColumn(minY, states));
        }
        int cellWidth = noiseSettings.getCellWidth();
        int cellX = Math.floorDiv(x, cellWidth);
        int cellZ = Math.floorDiv(z, cellWidth);
        double xLerp = (double) Math.floorMod(x, cellWidth) / cellWidth;
        double zLerp = (double) Math.floorMod(z, cellWidth) / cellWidth;
        NoiseChunk noiseChunk = new NoiseChunk(1, random, cellX * cellWidth, cellZ * cellWidth, noiseSettings,
                DensityFunctions.BeardifierMarker.INSTANCE, settings.value(), globalFluidPicker.get(), Blender.empty());
        noiseChunk.initializeForFirstCellX();
        noiseChunk.advanceCellX(0);
        for (int cellY = cellCountY - 1; cellY >= 0; cellY--) {
            noiseChunk.selectCellYZ(cellY, 0);
            for (int inCell = cellHeight - 1; inCell >= 0; inCell--) {
                int blockY = (minCellY + cellY) * cellHeight + inCell;
                noiseChunk.updateForY(blockY, (double) inCell / cellHeight);
                noiseChunk.updateForX(x, xLerp);
                noiseChunk.updateForZ(z, zLerp);
                BlockState state = noiseChunk.getInterpolatedState();
                BlockState placed = state == null ? settings.value().defaultBlock() : state;
                if (states != null) states[blockY - minY] = placed;
                if (stoppingState != null && stoppingState.test(placed)) {
                    noiseChunk.stopInterpolation();
                    return OptionalInt.of(blockY + 1);
                }
            }
        }
        noiseChunk.stopInterpolation();
        return OptionalInt.empty();
    }

    @Override
    public net.minecraft.world.level.NoiseColumn getBaseColumn(int x, int z, LevelHeightAccessor level, RandomState random) {
        // This stub always returns null; the game builds the column's block states through the
        // same noise walk that getBaseHeight uses.
        return null;
    }
}
