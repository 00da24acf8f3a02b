// Stand-in for Xaero's World Map's MapWriter: only the members this mod calls.
package xaero.map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.world.level.Level;

import xaero.map.biome.BiomeColorCalculator;
import xaero.map.biome.BlockTintProvider;
import xaero.map.region.LayeredRegionManager;
import xaero.map.region.MapTileChunk;
import xaero.map.region.MapUpdateFastConfig;
import xaero.map.region.OverlayManager;

/** Writes loaded chunks into the map. */
public class MapWriter {
    private final LayeredRegionManager regions = new LayeredRegionManager();
    private MapProcessor mapProcessor;

    public void onRender() {
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int i = 0; i < 4; i++) {
            if (!writeMap(null, null, 0, 0, 0, null, null, null, false, false, false, false, false, pos, null, i, null)) break;
        }
    }

    public boolean writeMap(Level level, Registry<?> blockRegistry, double x, double y, double z, Registry<?> biomeRegistry, BiomeColorCalculator biomes,
            OverlayManager overlays, boolean loadChunks, boolean updateChunks, boolean ignoreHeightmaps, boolean flowers, boolean detailedDebug,
            BlockPos.MutableBlockPos pos, BlockTintProvider tints, int caveDepth, MapUpdateFastConfig config) {
        return caveDepth % 2 == 0;
    }

    public boolean writeChunk(int x, int z, int caveStart, int layer, int tileChunkX, int tileChunkZ, MapTileChunk tileChunk) {
        if (!tileChunk.wasChanged()) return false;
        regions.applyToEachLoadedLayer((index, mapLayer) -> { });
        return true;
    }

    public int getWriteDistance() {
        return 32;
    }
}
