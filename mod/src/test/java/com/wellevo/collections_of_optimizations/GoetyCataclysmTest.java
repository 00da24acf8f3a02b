/*
 * Builds a three-level ModelPart tree: root holds arm and head, and arm holds claw. It then checks
 * that AncientRemnantServantModel.setupAnim puts xRot back to 0 on every part. The check runs with
 * the lean reset switch both on and off, so both reset paths must reach the deepest part.
 */
package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.Polarice3.goety_cataclysm.client.render.model.AncientRemnantServantModel;

import java.util.List;
import java.util.Map;

import net.minecraft.client.model.geom.ModelPart;
import net.neoforged.api.distmarker.Dist;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Goety Cataclysm: a servant's animation first puts every part of its model, however deep, back to rest. */
class GoetyCataclysmTest {
    @BeforeAll
    static void start() throws Exception {
        Game.launch(Dist.CLIENT, null, "goety_cataclysm");
        new Game().start();
    }

    @Test
    void setupAnimResetsEveryPartOfTheTree() {
        Scenes.setupAnimResetsEveryPartOfTheTree();
    }

    static final class Scenes {
        static void setupAnimResetsEveryPartOfTheTree() {
            ModelPart claw = new ModelPart(Map.of());
            ModelPart arm = new ModelPart(Map.of("claw", claw));
            ModelPart head = new ModelPart(Map.of());
            ModelPart root = new ModelPart(Map.of("arm", arm, "head", head));
            var model = new AncientRemnantServantModel<>(root);
            // Each pass first bends every part to 1.5, so any part the reset missed would keep
            // that value and fail the check.
            for (boolean lean : new boolean[] {true, false}) {
                CoOConfig.goetycataclysmLeanPoseReset = lean;
                // claw is reached only through arm, so it shows whether the reset walks the whole
                // tree and not just root's children.
                List<ModelPart> parts = List.of(root, arm, claw, head);
                parts.forEach(part -> part.xRot = 1.5F);
                model.setupAnim(null, 0, 0, 0, 0, 0);
                for (ModelPart part : parts) assertEquals(0, part.xRot);
            }
            // The switch is static and shared, so it is set back on for later tests.
            CoOConfig.goetycataclysmLeanPoseReset = true;
        }
    }
}
