// Stand-in for Caelus' MixinHooks: only the members this mod calls.
package com.illusivesoulworks.caelus.mixin.util;

import net.minecraft.world.entity.LivingEntity;

/** Caelus' hooks into vanilla flight. */
public class MixinHooks {
    public static boolean canFly(LivingEntity entity, boolean oldFlag, boolean newFlag) {
        return oldFlag || newFlag;
    }
}
