// Stand-in for Easy Villagers' IronFarmTileentity: only the members this mod calls.
package de.maxhenkel.easyvillagers.blocks.tileentity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/** The iron farm block entity; its tick marks it changed. */
public class IronFarmTileentity extends BlockEntity {
    public IronFarmTileentity(BlockPos pos, BlockState state) {
        super(null, pos, state);
    }

    public void tick() {
        setChanged();
    }
}
