package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.HashMap;
import java.util.Map;

import net.neoforged.api.distmarker.Dist;

import org.junit.jupiter.api.Test;

import strm.touchnmotion.TouchNMotionHook;
import traben.entity_model_features.models.parts.EMFModelPartRoot;
import traben.entity_model_features.models.parts.EMFModelPartVanilla;

/** The hook finds parts through a view of the model's part map that serves a name found once, kept for the four latest models. */
class TouchNMotionTest {
    @Test
    void partsFoundOnceAreServedFromTheView() throws Exception {
        Game.launch(Dist.CLIENT, null, "touchnmotion");
        Scenes.parts();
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
            hook.onAnimationEnd(root);
            EMFModelPartVanilla rebuilt = head(parts);
            hook.onAnimationEnd(root);
            assertEquals(0.25F, head.xRot, "the head found once is served from the view");
            for (int i = 0; i < 4; i++) hook.onAnimationEnd(new EMFModelPartRoot(new HashMap<>()));
            hook.onAnimationEnd(root);
            assertEquals(0.5F, rebuilt.xRot, "four models later the view is new");
        }
    }
}
