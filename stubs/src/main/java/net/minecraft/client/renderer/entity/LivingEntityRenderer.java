// Stand-in for Minecraft's LivingEntityRenderer: only the members this mod calls.
package net.minecraft.client.renderer.entity;

import net.minecraft.world.entity.LivingEntity;

/** Draws living entities. */
public class LivingEntityRenderer {
    public static boolean isEntityUpsideDown(LivingEntity entity) {
        return false;
    }
}
