// Stand-in for Domestication Innovation's TameableUtils: only the members this mod calls.
package com.github.alexthe668.domesticationinnovation.server.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.enchantment.Enchantment;

/** Pet helpers: enchantments, owners, aura timers. */
public final class TameableUtils {
    private TameableUtils() {}

    public static boolean hasEnchant(LivingEntity entity, Enchantment enchantment) {
        return false;
    }

    public static boolean hasSameOwnerAs(LivingEntity tameable, Entity other) {
        return false;
    }

    public static int getHealingAuraTime(LivingEntity entity) {
        return 0;
    }
}
