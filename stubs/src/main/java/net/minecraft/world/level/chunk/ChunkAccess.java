// Stand-in for Minecraft's ChunkAccess: only the members this mod calls.
package net.minecraft.world.level.chunk;

/** A chunk: its sections from the bottom of the level up. */
public abstract class ChunkAccess {
    private final LevelChunkSection[] sections;
    private final int minBuildHeight;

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
}
