// Stand-in for The Undergarden's Scintling: only the members this mod calls.
package quek.undergarden.entity.animal;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.event.EventHooks;

import quek.undergarden.registry.UGBlocks;

/** A scintling, which leaves goo behind. */
public class Scintling extends LivingEntity {
    public Scintling(Level level) {
        super(level);
    }

    /** Where mobs may grief, leaves goo on each free spot under the four quarters around its feet. */
    public void aiStep() {
        if (!EventHooks.canEntityGrief(level(), this)) return;
        BlockState goo = UGBlocks.GOO.get().defaultBlockState();
        for (int l = 0; l < 4; l++) {
            BlockPos pos = new BlockPos(Mth.floor(getX() + (l % 2 * 2 - 1) * 0.25F), Mth.floor(getY()),
                    Mth.floor(getZ() + (l / 2 % 2 * 2 - 1) * 0.25F));
            if (level().isEmptyBlock(pos) && goo.canSurvive(level(), pos)) level().setBlock(pos, goo, Block.UPDATE_NEIGHBORS | Block.UPDATE_CLIENTS);
        }
    }
}
