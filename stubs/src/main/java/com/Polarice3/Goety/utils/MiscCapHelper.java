// Stand-in for Goety's MiscCapHelper: only the members this mod calls.
package com.Polarice3.Goety.utils;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.entity.LivingEntity;

/** Goety's per-entity data. */
public class MiscCapHelper {
    private static final Map<LivingEntity, LivingEntity> ENCHANTERS = new WeakHashMap<>();

    public static LivingEntity getEnchanter(LivingEntity living) {
        return ENCHANTERS.get(living);
    }

    /** Records who enchants the entity; null for no one. */
    public static void setEnchanter(LivingEntity living, LivingEntity enchanter) {
        if (enchanter == null) ENCHANTERS.remove(living);
        else ENCHANTERS.put(living, enchanter);
    }
}
