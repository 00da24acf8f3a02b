// Stand-in for Goety's EntityFinder: only the members this mod calls.
package com.Polarice3.Goety.utils;

import java.util.UUID;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/** Finds entities by id across levels. */
public class EntityFinder {
    public static LivingEntity getLivingEntityByUuiD(Level level, UUID uuid) {
        return null;
    }
}
