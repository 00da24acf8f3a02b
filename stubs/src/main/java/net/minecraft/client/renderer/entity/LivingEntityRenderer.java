// Stand-in for Minecraft's LivingEntityRenderer: only the members this mod calls.
package net.minecraft.client.renderer.entity;

import net.minecraft.world.entity.LivingEntity;

/** Renders living entities. */
public abstract class LivingEntityRenderer {
    /** The packed overlay coordinates: no white flash, no red hurt tint. */
    public static int getOverlayCoords(LivingEntity entity, float whiteOverlayProgress) {
        return (int) (whiteOverlayProgress * 15.0F) | 10 << 16;
    }
    public static boolean isEntityUpsideDown(LivingEntity entity) {
        return false;
    }
}
