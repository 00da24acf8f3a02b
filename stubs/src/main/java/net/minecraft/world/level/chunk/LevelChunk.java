// Stand-in for Minecraft's LevelChunk: only the members this mod calls.
package net.minecraft.world.level.chunk;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.shorts.ShortList;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.TickingBlockEntity;
import net.minecraft.world.level.gameevent.EuclideanGameEventListenerRegistry;
import net.minecraft.world.level.gameevent.GameEventListenerRegistry;

/** A loaded chunk of a level, with its sections from the level's bottom up. */
public class LevelChunk extends ChunkAccess {
    private final Level level;
    private final ChunkPos pos;
    private final LevelChunkSection[] sections;
    private final Int2ObjectMap<GameEventListenerRegistry> gameEventListenerRegistrySections = new Int2ObjectOpenHashMap<>();

    public LevelChunk(Level level, ChunkPos pos) {
        this.level = level;
        this.pos = pos;
        this.sections = new LevelChunkSection[(level.getMaxBuildHeight() - level.getMinBuildHeight()) >> 4];
        for (int i = 0; i < sections.length; i++) sections[i] = new LevelChunkSection();
    }

    @Override
    public ChunkPos getPos() {
        return pos;
    }

    public LevelChunkSection[] getSections() {
        return sections;
    }

    public int getSectionIndex(int y) {
        return (y >> 4) - (level.getMinBuildHeight() >> 4);
    }

    @Override
    public GameEventListenerRegistry getListenerRegistry(int sectionY) {
        // A server chunk makes the section's registry on first ask.
        if (level instanceof ServerLevel) {
            return gameEventListenerRegistrySections.computeIfAbsent(sectionY, y -> new EuclideanGameEventListenerRegistry());
        }
        GameEventListenerRegistry registry = gameEventListenerRegistrySections.get(sectionY);
        return registry != null ? registry : GameEventListenerRegistry.NOOP;
    }

    /** Runs the post-processing the generator left for each section, then empties the lists. */
    public void postProcessGeneration() {
        for (ShortList list : postProcessing)
            if (list != null) list.clear();
    }

    /** Holds a block entity's ticker so the chunk can swap it. */
    class RebindableTickingBlockEntityWrapper implements TickingBlockEntity {
        private TickingBlockEntity ticker;

        RebindableTickingBlockEntityWrapper(TickingBlockEntity ticker) {
            this.ticker = ticker;
        }

        void rebind(TickingBlockEntity ticker) {
            this.ticker = ticker;
        }

        @Override
        public void tick() {
            ticker.tick();
        }

        @Override
        public boolean isRemoved() {
            return ticker.isRemoved();
        }

        @Override
        public net.minecraft.core.BlockPos getPos() {
            return ticker.getPos();
        }
    }

}
