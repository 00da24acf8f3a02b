package com.wellevo.collections_of_optimizations.core;

import java.util.Optional;

import net.minecraft.world.Container;
import net.minecraft.world.item.crafting.SmeltingRecipe;
import net.minecraft.world.level.Level;

/**
 * A smelting recipe lookup cached by the implementing block entity.
 */
public interface SmeltingCheckHolder {
    /**
     * @return the smelting recipe for the container's contents, or an empty {@code Optional} when none exists
     */
    Optional<SmeltingRecipe> coo$cachedSmelting(Container input, Level level);
}
