// Stand-in for Goety Awaken's TransfigurationFocus: only the members this mod calls.
package com.k1sak1.goetyawaken.common.items.magic;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/** A focus that transfigures its holder. */
public class TransfigurationFocus {
    public static ItemStack getActiveStack(LivingEntity entity) {
        return ItemStack.EMPTY;
    }
}
