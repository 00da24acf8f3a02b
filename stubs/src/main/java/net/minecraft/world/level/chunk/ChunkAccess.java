// Stand-in for Minecraft's ChunkAccess: only the members this mod calls.
package net.minecraft.world.level.chunk;

import it.unimi.dsi.fastutil.shorts.ShortList;

import net.minecraft.world.level.gameevent.GameEventListenerRegistry;
import net.minecraft.core.Holder;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.Biome;

/** A chunk, loaded or being generated. */
public abstract class ChunkAccess {
    protected final ShortList[] postProcessing = new ShortList[24];

    public ShortList[] getPostProcessing() {
        return postProcessing;
    }

    public GameEventListenerRegistry getListenerRegistry(int sectionY) {
        return GameEventListenerRegistry.NOOP;
    }
    private final LevelChunkSection[] sections;
    private final int minBuildHeight;

    protected ChunkAccess() {
        this(null, 0);
    }

    protected ChunkAccess(LevelChunkSection[] sections, int minBuildHeight) {
        this.sections = sections;
        this.minBuildHeight = minBuildHeight;
    }

    public LevelChunkSection[] getSections() {
        return sections;
    }

    public int getSectionIndex(int y) {
        return (y >> 4) - (minBuildHeight >> 4);
    }

    public abstract ChunkPos getPos();

    public Holder<Biome> getNoiseBiome(int x, int y, int z) {
        return null;
    }

    private boolean unsaved;

    /** Marks the chunk as changed since it was last saved, or as saved. */
    public void setUnsaved(boolean unsaved) {
        this.unsaved = unsaved;
    }

    public boolean isUnsaved() {
        return unsaved;
    }
}
