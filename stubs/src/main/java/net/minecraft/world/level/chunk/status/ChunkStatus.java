// Stand-in for Minecraft's ChunkStatus: only the members this mod calls.
package net.minecraft.world.level.chunk.status;

/** How far a chunk is generated. */
public class ChunkStatus {
    public static final ChunkStatus BIOMES = new ChunkStatus("biomes");

    private ChunkStatus(String name) {
    }
}
