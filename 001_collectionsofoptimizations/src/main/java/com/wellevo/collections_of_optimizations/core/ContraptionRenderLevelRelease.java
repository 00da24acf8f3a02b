/*
 * Casts the object to Create's ClientContraption and has Flywheel's LevelAttached invalidate its
 * state for that contraption's render level.
 */
package com.wellevo.collections_of_optimizations.core;

import com.simibubi.create.content.contraptions.render.ClientContraption;

import dev.engine_room.flywheel.lib.util.LevelAttached;

/**
 * Invalidates Flywheel's level-attached state for a client contraption's
 * render level.
 */
public final class ContraptionRenderLevelRelease {

    private ContraptionRenderLevelRelease() {}

    public static void release(final Object clientContraption) {
        LevelAttached.invalidateLevel(((ClientContraption) clientContraption).getRenderLevel());
    }
}
