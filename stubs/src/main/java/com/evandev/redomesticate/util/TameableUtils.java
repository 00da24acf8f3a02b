// Stand-in for Redomesticate's TameableUtils: only the members this mod calls.
package com.evandev.redomesticate.util;

import com.evandev.redomesticate.api.ITameableEntity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.TamableAnimal;

/** Tameness checks. */
public class TameableUtils {
    public static boolean isTamed(Entity entity) {
        return entity instanceof TamableAnimal tamable && tamable.isTame()
                || entity instanceof ITameableEntity tameable && tameable.redomesticate$isTame();
    }
}
