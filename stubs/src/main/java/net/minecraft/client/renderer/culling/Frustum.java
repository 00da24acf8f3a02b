// Stand-in for Minecraft's Frustum: only the members this mod calls.
package net.minecraft.client.renderer.culling;

import net.minecraft.world.phys.AABB;

/** The camera's view volume, here as a box. */
public class Frustum {
    private final AABB bounds;

    public Frustum(AABB bounds) {
        this.bounds = bounds;
    }

    public boolean isVisible(AABB box) {
        return bounds.intersects(box);
    }
}
