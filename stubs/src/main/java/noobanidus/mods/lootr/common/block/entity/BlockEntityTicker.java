// Stand-in for Lootr's BlockEntityTicker: only the members this mod calls.
package noobanidus.mods.lootr.common.block.entity;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootTable;

import noobanidus.mods.lootr.common.api.adapter.ILootrDataAdapter;

/** Replaces loot containers with Lootr ones once their chunks are fully loaded. */
public class BlockEntityTicker {
    private static final BlockEntityTicker INSTANCE = new BlockEntityTicker();

    private final Map<BlockPos, Entry> blockEntityEntries = new HashMap<>();
    private final Map<BlockPos, Entry> pendingEntries = new HashMap<>();

    public void onServerLevelTick(ServerLevel level) {
        synchronized (pendingEntries) {
            blockEntityEntries.putAll(pendingEntries);
            pendingEntries.clear();
        }
        Set<ChunkPos> loaded = new HashSet<>();
        for (Iterator<Entry> it = blockEntityEntries.values().iterator(); it.hasNext(); ) {
            if (it.next().getChunkLoadStatus(level, loaded) == ChunkLoadStatus.UNLOADED) it.remove();
        }
    }

    public static void addEntity(BlockEntity entity, Level level, ChunkPos chunkPos) {
        synchronized (INSTANCE.pendingEntries) {
            INSTANCE.pendingEntries.put(entity.getBlockPos(), new Entry(chunkPos));
        }
    }

    public static void replaceEntity(ServerLevel level, BlockPos pos, ILootrDataAdapter<BlockEntity> lootrDataAdapter, BlockEntity be,
                                     BlockState state, ResourceKey<LootTable> table, long seed) {
    }

    /** A container waiting for its chunk. */
    public static class Entry {
        private final ChunkPos chunkPos;

        public Entry(ChunkPos chunkPos) {
            this.chunkPos = chunkPos;
        }

        public ChunkPos chunkPos() {
            return chunkPos;
        }

        /** The stand-in level loads no chunk. */
        public ChunkLoadStatus getChunkLoadStatus(ServerLevel level, Set<ChunkPos> loadedChunks) {
            return level.isLoaded(new BlockPos(chunkPos.x << 4, 0, chunkPos.z << 4)) ? ChunkLoadStatus.LOADED : ChunkLoadStatus.UNLOADED;
        }
    }

    public enum ChunkLoadStatus {
        UNLOADED,
        NOT_FULLY_LOADED,
        LOADED
    }
}
