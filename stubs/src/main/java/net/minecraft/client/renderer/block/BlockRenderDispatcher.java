// Stand-in for Minecraft's BlockRenderDispatcher: only the members this mod calls.
package net.minecraft.client.renderer.block;

/** Draws blocks. */
public class BlockRenderDispatcher {
}
