// Stand-in for Lootr's LootrAPI: only the members this mod calls.
package noobanidus.mods.lootr.common.api;

import net.minecraft.world.level.block.entity.BlockEntity;

import noobanidus.mods.lootr.common.api.data.blockentity.ILootrBlockEntity;

/** Lootr's entry points. */
public class LootrAPI {
    public static ILootrBlockEntity resolveBlockEntity(BlockEntity blockEntity) {
        return blockEntity instanceof ILootrBlockEntity lootr ? lootr : null;
    }
}
