// Stand-in for Fancy World Animations' AnimationRenderingContext: only the members this mod calls.
package fr.madu59.fwa.rendering;

import net.minecraft.world.phys.Vec3;

/** One render pass: the camera and whether it draws shadows. */
public class AnimationRenderingContext {
    private final Vec3 cameraPos;
    private final boolean shadow;

    public AnimationRenderingContext(Vec3 cameraPos, boolean shadow) {
        this.cameraPos = cameraPos;
        this.shadow = shadow;
    }

    public Vec3 getCameraPos() {
        return cameraPos;
    }

    public boolean isShadow() {
        return shadow;
    }
}
