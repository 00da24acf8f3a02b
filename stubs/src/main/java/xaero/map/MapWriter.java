// Stand-in for Xaero's World Map's MapWriter: only the members this mod calls.
package xaero.map;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;

import xaero.map.biome.BiomeColorCalculator;
import xaero.map.biome.BlockTintProvider;
import xaero.map.region.MapTileChunk;
import xaero.map.region.MapUpdateFastConfig;
import xaero.map.region.OverlayManager;

/** Writes the chunks around the player into the map, one each render pass. */
public class MapWriter {
    private final MapProcessor mapProcessor;
    /** How far out, in chunks, the world map's settings ask the writer to go. */
    private final int writeDistance;
    /** The next chunk of the square around the player to visit, counted row by row. */
    private int writeIndex;

    public MapWriter(MapProcessor mapProcessor, int writeDistance) {
        this.mapProcessor = mapProcessor;
        this.writeDistance = writeDistance;
    }

    /** Visits the chunks around the player in turn until one is written; chunks with nothing to draw are skipped, at most a full round. */
    public void onRender() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null || mc.player == null) return;
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        int side = 2 * getWriteDistance() + 1;
        for (int visited = 0; visited < side * side; visited++) {
            if (!writeMap(mc.level, null, mc.player.getX(), mc.player.getY(), mc.player.getZ(), null, null, null, true, true, false, false, false, pos, null, 0, null)) break;
        }
    }

    /**
     * Visits the next chunk of the square around (x, z): one with only air at height y is skipped
     * (true); any other is written into its tile of the cave layer, which is marked changed (false).
     */
    public boolean writeMap(Level level, Registry<?> blockRegistry, double x, double y, double z, Registry<?> biomeRegistry, BiomeColorCalculator biomes,
            OverlayManager overlays, boolean loadChunks, boolean updateChunks, boolean ignoreHeightmaps, boolean flowers, boolean detailedDebug,
            BlockPos.MutableBlockPos pos, BlockTintProvider tints, int caveDepth, MapUpdateFastConfig config) {
        int distance = getWriteDistance();
        int side = 2 * distance + 1;
        int index = writeIndex++ % (side * side);
        int chunkX = (Mth.floor(x) >> 4) - distance + index % side;
        int chunkZ = (Mth.floor(z) >> 4) - distance + index / side;
        if (level.getBlockState(pos.set(chunkX << 4, Mth.floor(y), chunkZ << 4)).isAir()) return true;
        mapProcessor.getLayeredRegionManager().getLayer(caveDepth).getTileChunk(chunkX >> 2, chunkZ >> 2).setChanged(true);
        return false;
    }

    /** Writes a changed tile chunk: the region under it is marked outdated in every other loaded layer. */
    public boolean writeChunk(int x, int z, int caveStart, int layer, int tileChunkX, int tileChunkZ, MapTileChunk tileChunk) {
        if (!tileChunk.wasChanged()) return false;
        mapProcessor.getLayeredRegionManager().applyToEachLoadedLayer((index, mapLayer) -> {
            if (index != layer) mapLayer.markRegionOutdated(tileChunkX >> 3, tileChunkZ >> 3);
        });
        return true;
    }

    public int getWriteDistance() {
        return writeDistance;
    }
}
