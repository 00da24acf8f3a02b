// Stand-in for FancyMenu's RenderScaleUtil: only the members this mod calls.
package de.keksuccino.fancymenu.util.rendering;

/** FancyMenu's active render scale. */
public final class RenderScaleUtil {
    private static float active = 1.0F;

    private RenderScaleUtil() {}

    public static float getAbsoluteScaleFactor_FancyMenu(float x, float y, float z) {
        return 1.0F;
    }

    public static void setActiveRenderScale_FancyMenu(float scale) {
        active = scale;
    }

    public static float getCurrentAdditionalRenderScale() {
        return active;
    }
}
