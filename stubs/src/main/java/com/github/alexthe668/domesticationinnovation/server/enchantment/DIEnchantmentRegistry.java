// Stand-in for Domestication Innovation's DIEnchantmentRegistry: only the members this mod calls.
package com.github.alexthe668.domesticationinnovation.server.enchantment;

import net.minecraft.world.item.enchantment.Enchantment;

/** The pet enchantments. */
public final class DIEnchantmentRegistry {
    public static final Enchantment HEALING_AURA = new Enchantment();

    private DIEnchantmentRegistry() {}
}
