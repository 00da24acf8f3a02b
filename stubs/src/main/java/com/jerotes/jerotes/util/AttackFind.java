// Stand-in for Jerotes' AttackFind: only the members this mod calls.
package com.jerotes.jerotes.util;

import net.minecraft.world.entity.LivingEntity;

/** Owner and target lookups. */
public class AttackFind {
    /** The entity's owner, following owners up; the stand-in entities have none. */
    public static LivingEntity getOwnerTrue(LivingEntity entity) {
        return null;
    }
}
