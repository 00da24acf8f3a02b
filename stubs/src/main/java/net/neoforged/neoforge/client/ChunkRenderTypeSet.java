// Stand-in for NeoForge's ChunkRenderTypeSet: only the members this mod calls.
package net.neoforged.neoforge.client;

/** The render layers a block model draws in. */
public class ChunkRenderTypeSet {
}
