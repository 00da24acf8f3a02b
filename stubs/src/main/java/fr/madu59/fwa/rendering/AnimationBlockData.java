// Stand-in for Fancy World Animations' AnimationBlockData: only the members this mod calls.
package fr.madu59.fwa.rendering;

import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.ChunkRenderTypeSet;

/** The block an animation draws: its state, shading and render types. */
public class AnimationBlockData {
    private final BlockState blockState;
    private final boolean shaded;
    private final ChunkRenderTypeSet renderTypes;

    public AnimationBlockData(BlockState blockState, boolean shaded, ChunkRenderTypeSet renderTypes) {
        this.blockState = blockState;
        this.shaded = shaded;
        this.renderTypes = renderTypes;
    }

    public BlockState getBlockState() {
        return blockState;
    }

    public boolean isShaded() {
        return shaded;
    }

    public ChunkRenderTypeSet getRenderTypes() {
        return renderTypes;
    }
}
