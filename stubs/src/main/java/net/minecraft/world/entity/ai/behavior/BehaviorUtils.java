// Stand-in for Minecraft's BehaviorUtils: only the members this mod calls.
package net.minecraft.world.entity.ai.behavior;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

/** Helpers that set a mob's walk and look memories. */
public final class BehaviorUtils {
    public static void setWalkAndLookTargetMemories(LivingEntity entity, Entity target, float speed, int distance) {
    }

    public static void lookAtEntity(LivingEntity entity, LivingEntity target) {
    }
}
