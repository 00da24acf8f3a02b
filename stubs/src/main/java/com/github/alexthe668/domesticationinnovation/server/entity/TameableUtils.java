// Stand-in for Domestication Innovation's TameableUtils: only the members this mod calls.
package com.github.alexthe668.domesticationinnovation.server.entity;

import com.github.alexthe666.citadel.server.entity.CitadelEntityData;
import com.github.alexthe668.domesticationinnovation.server.enchantment.DIEnchantmentRegistry;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.item.enchantment.Enchantment;

/** Pet helpers: enchantments and the aura timer, kept in the pet's Citadel data; owners. */
public final class TameableUtils {
    private static final String ENCHANTMENTS = "StoredPetEnchantments";
    private static final String HEALING_AURA_TIME = "HealingAuraTime";

    private TameableUtils() {}

    /** Puts the enchantment on the pet at the level. */
    public static void addEnchant(LivingEntity entity, Enchantment enchantment, int level) {
        CompoundTag data = CitadelEntityData.getCitadelTag(entity);
        CompoundTag enchantments = data.get(ENCHANTMENTS) instanceof CompoundTag stored ? stored : new CompoundTag();
        enchantments.putInt(DIEnchantmentRegistry.getName(enchantment), level);
        data.put(ENCHANTMENTS, enchantments);
        CitadelEntityData.setCitadelTag(entity, data);
    }

    public static boolean hasEnchant(LivingEntity entity, Enchantment enchantment) {
        return CitadelEntityData.getCitadelTag(entity).get(ENCHANTMENTS) instanceof CompoundTag enchantments
                && enchantments.getInt(DIEnchantmentRegistry.getName(enchantment)) > 0;
    }

    /**
     * Only TamableAnimal owners count in this stub, while Domestication Innovation also reads the
     * owners of the vanilla animals it makes tameable.
     */
    public static boolean hasSameOwnerAs(LivingEntity tameable, Entity other) {
        UUID owner = tameable instanceof TamableAnimal pet ? pet.getOwnerUUID() : null;
        return owner != null && other instanceof TamableAnimal mate && owner.equals(mate.getOwnerUUID());
    }

    public static int getHealingAuraTime(LivingEntity entity) {
        return CitadelEntityData.getCitadelTag(entity).getInt(HEALING_AURA_TIME);
    }
}
