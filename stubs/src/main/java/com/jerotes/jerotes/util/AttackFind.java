// Stand-in for Jerotes' AttackFind: only the members this mod calls.
package com.jerotes.jerotes.util;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.OwnableEntity;

/** Owner and target lookups. */
public class AttackFind {
    /** The entity's owner, following owners up to the last one; null when it has none. */
    public static LivingEntity getOwnerTrue(LivingEntity entity) {
        LivingEntity owner = entity instanceof OwnableEntity ownable ? ownable.getOwner() : null;
        if (owner == null) return null;
        LivingEntity above = getOwnerTrue(owner);
        return above != null ? above : owner;
    }
}
