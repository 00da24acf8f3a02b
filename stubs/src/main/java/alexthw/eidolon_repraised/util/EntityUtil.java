// Stand-in for Eidolon Repraised's EntityUtil: only the members this mod calls.
package alexthw.eidolon_repraised.util;

import net.minecraft.world.entity.LivingEntity;

/** Eidolon's entity helpers. */
public final class EntityUtil {
    private EntityUtil() {}

    public static boolean isEnthralled(LivingEntity pl) {
        return pl.getPersistentData().contains("eidolon_repraised:thrall");
    }
}
