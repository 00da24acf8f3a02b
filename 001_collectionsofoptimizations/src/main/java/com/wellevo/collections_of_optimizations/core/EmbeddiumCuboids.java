package com.wellevo.collections_of_optimizations.core;

import net.minecraft.client.model.geom.ModelPart;

/**
 * Detects whether Embeddium has added its simple cuboid accessor to {@code ModelPart.Cube}.
 */
public final class EmbeddiumCuboids {

    /** Resolved once rather than per cuboid. */
    public static final boolean AVAILABLE = detect();

    private EmbeddiumCuboids() { }

    /**
     * Only the method's presence is checked. A LinkageError also counts as absent, so a class that
     * fails to link does not stop startup.
     */
    private static boolean detect() {
        try {
            ModelPart.Cube.class.getDeclaredMethod("embeddium$getSimpleCuboid");
            return true;
        } catch (NoSuchMethodException | LinkageError e) {
            return false;
        }
    }
}
