// Stand-in for Lootr's LootrChestBlockEntity: only the members this mod calls.
package noobanidus.mods.lootr.common.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootTable;

import noobanidus.mods.lootr.common.api.data.blockentity.ILootrBlockEntity;

/** Lootr's chest: one loot roll per player, from the table of the container it replaced. */
public class LootrChestBlockEntity extends BlockEntity implements ILootrBlockEntity {
    private final ResourceKey<LootTable> lootTable;

    public LootrChestBlockEntity(BlockPos pos, BlockState state, ResourceKey<LootTable> lootTable) {
        super(null, pos, state);
        this.lootTable = lootTable;
    }

    public ResourceKey<LootTable> getLootTable() {
        return lootTable;
    }
}
