package com.wellevo.collections_of_optimizations.mixin.mekanism;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Unique;

/**
 * Mekanism's transmitter block entities (every pipe and cable) are given a render bounding box that is built once from the block
 * entity's own position and then reused, instead of a new box being allocated on every call.
 */
@Pseudo
@Mixin(targets = "mekanism.common.tile.transmitter.TileEntityTransmitter", remap = false)
public abstract class MixinTransmitterRenderBox extends BlockEntity {
    /**
     * Null until the first call, then fixed for the life of this block entity.
     */
    @Unique
    private AABB coo$renderBox;

    private MixinTransmitterRenderBox(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    /**
     * @reason Return one cached box per transmitter instead of allocating a new one for every call.
     */
    @Overwrite
    public AABB getRenderBoundingBox() {
        AABB box = this.coo$renderBox;
        if (box == null) {
            // Built from the position as it stands at the first call. A later change of position
            // would leave the cached box where it was.
            box = new AABB(this.f_58858_, this.f_58858_.m_7918_(1, 1, 1));
            this.coo$renderBox = box;
        }
        return box;
    }
}
