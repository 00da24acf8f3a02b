// Stand-in for Domestication Innovation's DIEnchantmentRegistry: only the members this mod calls.
package com.github.alexthe668.domesticationinnovation.server.enchantment;

import java.util.Map;

import net.minecraft.world.item.enchantment.Enchantment;

/** The pet enchantments. */
public final class DIEnchantmentRegistry {
    public static final Enchantment HEALING_AURA = new Enchantment();

    private static final Map<Enchantment, String> NAMES = Map.of(HEALING_AURA, "domesticationinnovation:healing_aura");

    private DIEnchantmentRegistry() {}

    /** The enchantment's registry name. */
    public static String getName(Enchantment enchantment) {
        return NAMES.get(enchantment);
    }
}
