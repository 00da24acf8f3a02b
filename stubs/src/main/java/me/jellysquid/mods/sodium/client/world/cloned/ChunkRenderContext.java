// Stand-in for Embeddium's ChunkRenderContext: only the members this mod calls.
package me.jellysquid.mods.sodium.client.world.cloned;

/** The cloned sections around a chunk being meshed. */
public class ChunkRenderContext {
    private final ClonedChunkSection[] sections;

    public ChunkRenderContext(ClonedChunkSection[] sections) {
        this.sections = sections;
    }

    public ClonedChunkSection[] getSections() {
        return sections;
    }
}
