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
import net.minecraft.world.RandomizableContainer;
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

    /** What Lootr's level tick listener calls for a server level. */
    public static void onServerTick(ServerLevel level) {
        INSTANCE.onServerLevelTick(level);
    }

    /**
     * Takes in the pending entries, drops those whose chunk is unloaded, keeps those whose chunk is not fully loaded,
     * and replaces the container of each one whose chunk is loaded, if it still has a loot table.
     */
    public void onServerLevelTick(ServerLevel level) {
        synchronized (pendingEntries) {
            blockEntityEntries.putAll(pendingEntries);
            pendingEntries.clear();
        }
        Set<ChunkPos> loaded = new HashSet<>();
        Map<BlockPos, BlockEntity> ready = new HashMap<>();
        for (Iterator<Map.Entry<BlockPos, Entry>> it = blockEntityEntries.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<BlockPos, Entry> next = it.next();
            ChunkLoadStatus status = next.getValue().getChunkLoadStatus(level, loaded);
            if (status == ChunkLoadStatus.NOT_FULLY_LOADED) continue;
            it.remove();
            if (status == ChunkLoadStatus.LOADED) ready.put(next.getKey(), level.getBlockEntity(next.getKey()));
        }
        ready.forEach((pos, be) -> {
            if (be instanceof RandomizableContainer container && container.getLootTable() != null) {
                replaceEntity(level, pos, null, be, be.getBlockState(), container.getLootTable(), 0L);
            }
        });
    }

    public static void addEntity(BlockEntity entity, Level level, ChunkPos chunkPos) {
        synchronized (INSTANCE.pendingEntries) {
            INSTANCE.pendingEntries.put(entity.getBlockPos(), new Entry(chunkPos));
        }
    }

    /** Puts a Lootr chest with the container's loot table in place of the container. */
    public static void replaceEntity(ServerLevel level, BlockPos pos, ILootrDataAdapter<BlockEntity> lootrDataAdapter, BlockEntity be,
                                     BlockState state, ResourceKey<LootTable> table, long seed) {
        level.setBlockEntity(new LootrChestBlockEntity(pos, state, table));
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

        /** Loaded when the level holds the entry's chunk, else unloaded. */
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
