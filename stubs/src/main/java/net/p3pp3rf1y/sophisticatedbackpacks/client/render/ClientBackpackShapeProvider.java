// Stand-in for Sophisticated Backpacks' ClientBackpackShapeProvider: only the members this mod calls.
package net.p3pp3rf1y.sophisticatedbackpacks.client.render;

import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.VoxelShape;

/** Backpack shapes taken from their loaded models. */
public class ClientBackpackShapeProvider {
    private volatile Map<BlockState, VoxelShape> shapeCache = Map.of();

    public void rebuildShapes() {
        shapeCache = Map.of();
    }

    public VoxelShape getShape(BlockState state) {
        return shapeCache.get(state);
    }

    private VoxelShape computeShapeFromLoadedModel(Minecraft mc, BlockState state) {
        return null;
    }
}
