// Stand-in for Goety Awaken's TransfigurationFocus: only the members this mod calls.
package com.k1sak1.goetyawaken.common.items.magic;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** A focus that transfigures its holder. */
public class TransfigurationFocus extends Item {
    /** The focus the entity holds, main hand first, or the empty stack. */
    public static ItemStack getActiveStack(LivingEntity entity) {
        for (EquipmentSlot hand : new EquipmentSlot[] {EquipmentSlot.MAINHAND, EquipmentSlot.OFFHAND}) {
            ItemStack stack = entity.getItemBySlot(hand);
            if (stack.getItem() instanceof TransfigurationFocus) return stack;
        }
        return ItemStack.EMPTY;
    }
}
