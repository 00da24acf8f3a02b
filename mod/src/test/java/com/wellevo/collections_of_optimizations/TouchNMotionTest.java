/*
 * Tests three Touch 'n Motion shortcuts: the hook's view of a model's part map, EntityStates'
 * last-lookup path, and SubLevels' shared world-only list. The client is launched but not started,
 * and each scene builds its objects directly. The state and sub-level scenes switch their option
 * off inside try and restore it in finally. The parts scene instead walks past the view's limit of
 * four models.
 */
package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.neoforged.api.distmarker.Dist;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import strm.touchnmotion.TouchNMotionHook;
import strm.touchnmotion.interaction.EntityStates;
import strm.touchnmotion.interaction.SubLevels;
import traben.entity_model_features.models.parts.EMFModelPartRoot;
import traben.entity_model_features.models.parts.EMFModelPartVanilla;

/**
 * The hook finds parts through a view of the model's part map that serves a name found once, kept for the four
 * latest models; an entity's state is served from the last lookup until an entry is forgotten; without sub-levels
 * every area gets the one world-only list.
 */
class TouchNMotionTest {
    @BeforeAll
    static void start() throws Exception {
        Game.launch(Dist.CLIENT, null, "touchnmotion");
    }

    @Test
    void partsFoundOnceAreServedFromTheView() {
        Scenes.parts();
    }

    @Test
    void lastStateLookupForgetsWhatWasRemoved() {
        Scenes.states();
    }

    @Test
    void areasWithoutSubLevelsShareTheWorldOnlyList() {
        Scenes.around();
    }

    static final class Scenes {
        static EMFModelPartVanilla head(Map<String, EMFModelPartVanilla> parts) {
            EMFModelPartVanilla head = new EMFModelPartVanilla();
            head.xRot = 1.0F;
            parts.put("head", head);
            return head;
        }

        static void parts() {
            Map<String, EMFModelPartVanilla> parts = new HashMap<>();
            EMFModelPartVanilla head = head(parts);
            EMFModelPartRoot root = new EMFModelPartRoot(parts);
            TouchNMotionHook hook = new TouchNMotionHook();
            // The numbers fit each call halving xRot. The first head goes 1.0 to 0.5 to 0.25,
            // reached through the view although the map now holds rebuilt. After four other
            // models, root gets a new view, and rebuilt goes from 1.0 to 0.5.
            hook.onAnimationEnd(root);
            EMFModelPartVanilla rebuilt = head(parts);
            hook.onAnimationEnd(root);
            assertEquals(0.25F, head.xRot, "the head found once is served from the view");
            for (int i = 0; i < 4; i++) hook.onAnimationEnd(new EMFModelPartRoot(new HashMap<>()));
            hook.onAnimationEnd(root);
            assertEquals(0.5F, rebuilt.xRot, "four models later the view is new");
        }

        /** Seen a minute ahead, so that no pause of the run makes the state stale. */
        static long now() {
            return System.nanoTime() + 60_000_000_000L;
        }

        static void states() {
            // Each new state is a fresh int[1] from the supplier, so identity tells states apart.
            EntityStates<int[]> states = new EntityStates<>(() -> new int[1]);
            UUID id = UUID.randomUUID();
            int[] first = states.seen(id, now()).value;
            // fresh must return the very state the last seen call produced.
            assertSame(first, states.fresh(id));
            states.forget(id);
            assertNull(states.fresh(id), "forgotten: not served from the last lookup");
            int[] second = states.seen(id, now()).value;
            assertNotSame(first, second, "seen again: a new state");
            assertSame(second, states.fresh(id));
            CoOConfig.touchnmotionLastStateLookup = false;
            try {
                // With the switch off, forget still empties the entry, and fresh answers null from
                // the map.
                states.forget(id);
                assertNull(states.fresh(id), "switched off: the map answers");
            } finally {
                CoOConfig.touchnmotionLastStateLookup = true;
            }
        }

        static void around() {
            Level level = new Level(true);
            List<SubLevels.Space> spaces = SubLevels.around(level, new AABB(0, 0, 0, 1, 1, 1));
            assertEquals(List.of(SubLevels.WORLD), spaces);
            // A box elsewhere must return the very same list object.
            assertSame(spaces, SubLevels.around(level, new AABB(5, 0, 5, 6, 2, 6)), "another area, the same list");
            CoOConfig.touchnmotionSharedWorldSpace = false;
            try {
                List<SubLevels.Space> own = SubLevels.around(level, new AABB(0, 0, 0, 1, 1, 1));
                assertEquals(List.of(SubLevels.WORLD), own);
                assertNotSame(spaces, own, "switched off: a list per call");
            } finally {
                CoOConfig.touchnmotionSharedWorldSpace = true;
            }
        }
    }
}
