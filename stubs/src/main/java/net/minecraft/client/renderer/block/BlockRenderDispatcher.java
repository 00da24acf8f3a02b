// Stand-in for Minecraft's BlockRenderDispatcher: only the members this mod calls.
package net.minecraft.client.renderer.block;

import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.level.block.state.BlockState;

/** Draws blocks. */
public class BlockRenderDispatcher {
    public BakedModel getBlockModel(BlockState state) {
        return new BakedModel() {
        };
    }
}
