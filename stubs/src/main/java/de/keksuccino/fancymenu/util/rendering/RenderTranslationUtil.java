// Stand-in for FancyMenu's RenderTranslationUtil: only the members this mod calls.
package de.keksuccino.fancymenu.util.rendering;

/** FancyMenu's active render translation. */
public final class RenderTranslationUtil {
    private RenderTranslationUtil() {}

    public static void setActiveRenderTranslation_FancyMenu(float x, float y, float z) {
    }

    /** An offset. */
    public static class TranslationState {
        public float x;
        public float y;
        public float z;
    }
}
