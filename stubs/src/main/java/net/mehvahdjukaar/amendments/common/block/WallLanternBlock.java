// Stand-in for Amendments' WallLanternBlock: only the members this mod calls.
package net.mehvahdjukaar.amendments.common.block;

import net.mehvahdjukaar.moonlight.api.platform.network.NetworkHelper;
import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/** A lantern on a wall that sways when entities pass through it. */
public class WallLanternBlock {
    /** Tells the trackers of an entity that it swayed a lantern. */
    public record SwayPayload(BlockPos pos, int entityId) implements CustomPacketPayload {
    }

    public void entityInside(BlockState state, Level level, BlockPos pos, Entity entity) {
        if (!level.isClientSide()) {
            NetworkHelper.sendToAllClientPlayersTrackingEntity(entity, new SwayPayload(pos, entity.getId()));
        }
    }
}
