// Stand-in for Minecraft's ClientboundLevelChunkPacketData: only the members this mod calls.
package net.minecraft.network.protocol.game;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;

/** A chunk's data as sent to the client. */
public class ClientboundLevelChunkPacketData {
    /** One block entity of the chunk. */
    public static class BlockEntityInfo {
        private final CompoundTag tag;

        private BlockEntityInfo(CompoundTag tag) {
            this.tag = tag;
        }

        /** The block entity's entry, with the tag sent for it (the stand-in block entities send none of their own). */
        private static BlockEntityInfo create(BlockEntity blockEntity) {
            return new BlockEntityInfo(new CompoundTag());
        }
    }
}
