// Stand-in for Minecraft's BuiltInRegistries: only the members this mod calls.
package net.minecraft.core.registries;

import java.util.Iterator;
import java.util.List;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.core.MappedRegistry;
import net.minecraft.world.item.Item;
import net.minecraft.core.DefaultedRegistry;
import net.minecraft.world.level.block.Block;

/** The registries built into the game. */
public final class BuiltInRegistries {
    private BuiltInRegistries() {}

    public static final MappedRegistry<BlockEntityType<?>> BLOCK_ENTITY_TYPE = new MappedRegistry<>(Registries.BLOCK_ENTITY_TYPE);

    public static final MappedRegistry<EntityType<?>> ENTITY_TYPE = new MappedRegistry<>(Registries.ENTITY_TYPE);
    public static final MappedRegistry<Item> ITEM = new MappedRegistry<>(Registries.ITEM);
    /**
     * Always empty here, with get giving null; Minecraft's holds every block and defaults to air.
     */
    public static final DefaultedRegistry<Block> BLOCK = new DefaultedRegistry<>() {
        @Override
        public Iterator<Block> iterator() {
            return List.<Block>of().iterator();
        }
    };
}
