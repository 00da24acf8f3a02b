// Stand-in for Minecraft's BlockRenderDispatcher: only the members this mod calls.
package net.minecraft.client.renderer.block;

import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.level.block.state.BlockState;

/** Finds and draws the model of a block state. */
public class BlockRenderDispatcher {
    public BakedModel getBlockModel(BlockState state) {
        return new BakedModel() {
        };
    }
}
