package com.wellevo.collections_of_optimizations.core;

import fr.madu59.fwa.Animations;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Distance LOD for Fancy World Animations. An infinite animation farther from the camera than
 * {@link #FAR_BLOCKS} is baked (state 2): the chunk mesher draws its block statically and the
 * animated render is skipped once the mesher has meshed it statically since the change, so a
 * block is never left undrawn. It returns to animated (state 0) nearer than {@link #NEAR_BLOCKS}.
 *
 * <p>Sections whose every animation is baked and meshed are left out of the render loop. That
 * list is kept until something changes; every {@link #RECHECK_FRAMES} frames all sections are
 * iterated, so that baked animations are measured again as the camera moves.
 */
public final class FwaLod {
    /** Whether the LOD applies; off, every section renders animated as before. */
    public static volatile boolean enabled = true;

    static final double FAR_BLOCKS = 48;
    static final double NEAR_BLOCKS = 40;
    static final int RECHECK_FRAMES = 10;

    private static volatile long frame;
    private static volatile Vec3 camera;
    /** Render thread only: this frame iterates every section. */
    private static boolean recheck;
    /** Render thread only: the sections to iterate, or null when they must be worked out again. */
    private static Set<Map.Entry<Long, Animations.Bucket>> active;

    private FwaLod() {
    }

    /** What an animation keeps for the LOD. */
    public interface State {
        int coo$lodState();

        void coo$lodState(int state, long changed);

        long coo$lodChanged();

        long coo$lodRequested();

        void coo$lodRequested(long frame);
    }

    /** The set of animations or their states changed: the section list is worked out again. */
    public static void changed() {
        active = null;
    }

    /** A new non-shadow render pass, seen from this camera position. */
    public static void beginFrame(Vec3 cameraPos) {
        camera = cameraPos;
        recheck = ++frame % RECHECK_FRAMES == 0;
    }

    /** The sections that still have something to render animated. */
    public static Set<Map.Entry<Long, Animations.Bucket>> activeSections(Set<Map.Entry<Long, Animations.Bucket>> all) {
        if (recheck) {
            return all;
        }
        Set<Map.Entry<Long, Animations.Bucket>> sections = active;
        if (sections == null) {
            sections = new LinkedHashSet<>();
            for (Map.Entry<Long, Animations.Bucket> section : all) {
                for (Object animation : section.getValue().values()) {
                    if (!hidden((State) animation)) {
                        sections.add(section);
                        break;
                    }
                }
            }
            active = sections;
        }
        return sections;
    }

    /** Asked by the chunk mesher: whether the block at {@code pos} is meshed statically. */
    public static boolean meshDecision(State state, BlockPos pos) {
        // Only a static mesh counts as a request: a mesher that saw the animated state drew nothing.
        boolean baked = state.coo$lodState() == 2;
        if (baked) {
            state.coo$lodRequested(frame);
        }
        return baked;
    }

    /** Whether the animated render of this infinite animation is skipped this frame. */
    public static boolean skipRender(State state, BlockPos pos, AABB box) {
        Vec3 eye = camera;
        if (eye != null) {
            double dx = (box.minX + box.maxX) / 2 - eye.x();
            double dy = (box.minY + box.maxY) / 2 - eye.y();
            double dz = (box.minZ + box.maxZ) / 2 - eye.z();
            double distance = dx * dx + dy * dy + dz * dz;
            if (state.coo$lodState() != 2 && distance > FAR_BLOCKS * FAR_BLOCKS) {
                state.coo$lodState(2, frame);
                changed();
            } else if (state.coo$lodState() == 2 && distance < NEAR_BLOCKS * NEAR_BLOCKS) {
                state.coo$lodState(0, frame);
                changed();
            }
        }
        return hidden(state);
    }

    /** Baked, and meshed since it was baked. */
    private static boolean hidden(State state) {
        return state.coo$lodState() == 2 && state.coo$lodRequested() >= state.coo$lodChanged();
    }
}
