/*
 * Tells whether a living entity has the plague doctor mask item, or a subclass of it, in its head,
 * chest, legs or feet slot. Items are matched by comparing class names, so the mask class is never
 * referenced directly. Each item class is checked once by walking its superclass chain, and the
 * answer is cached per class.
 */
package com.wellevo.collections_of_optimizations.core;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Matches From the Shadows' plague doctor mask, and subclasses of it, by class name.
 */
public final class FromTheShadowsMask {
    private static final String MASK_CLASS = "net.sonmok14.fromtheshadows.server.items.PlagueDoctorMaskItem";
    private static final ClassValue<Boolean> MASK_TYPES = new ClassValue<>() {
        @Override
        protected Boolean computeValue(Class<?> type) {
            // The walk ends after Object, whose superclass is null; interfaces are not checked.
            for (Class<?> current = type; current != null; current = current.getSuperclass())
                if (MASK_CLASS.equals(current.getName())) return Boolean.TRUE;
            return Boolean.FALSE;
        }
    };

    private FromTheShadowsMask() {
    }

    public static boolean mayWearMask(LivingEntity entity) {
        return isMask(entity.getItemBySlot(EquipmentSlot.HEAD)) || isMask(entity.getItemBySlot(EquipmentSlot.CHEST))
                || isMask(entity.getItemBySlot(EquipmentSlot.LEGS)) || isMask(entity.getItemBySlot(EquipmentSlot.FEET));
    }

    private static boolean isMask(ItemStack stack) {
        // A null stack counts as no mask.
        if (stack == null) return false;
        Item item = stack.getItem();
        return MASK_TYPES.get(item.getClass());
    }
}
