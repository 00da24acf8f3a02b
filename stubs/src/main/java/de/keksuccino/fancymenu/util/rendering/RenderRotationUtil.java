// Stand-in for FancyMenu's RenderRotationUtil: only the members this mod calls.
package de.keksuccino.fancymenu.util.rendering;

import org.joml.Quaternionf;
import org.joml.Quaternionfc;

/** FancyMenu's active render rotation. */
public final class RenderRotationUtil {
    private RenderRotationUtil() {}

    public static void setActiveRenderRotation_FancyMenu(RotationState rotation) {
    }

    /** A rotation. */
    public static class RotationState extends Quaternionf {
        public RotationState() {
        }

        public RotationState(Quaternionfc copy) {
            super(copy);
        }
    }
}
