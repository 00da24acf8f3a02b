package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Polarice3.goety_cataclysm.client.render.model.ZombieAmethystCrabModel;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.model.geom.ModelPart;
import net.neoforged.api.distmarker.Dist;

import org.junit.jupiter.api.Test;

/** The plugin splits the huge methods of the huge-method markers' targets as Mixin loads them. */
class AsmToolsTest {
    @Test
    void hugeMethodIsSplitAndStillGivesTheSameResult() throws Exception {
        Game.launch(Dist.CLIENT, null, "goety_cataclysm");
        Scenes.crabWalks();
    }

    static final class Scenes {
        static void crabWalks() {
            Map<String, ModelPart> legs = new HashMap<>();
            for (int k = 0; k < 12; k++) legs.put("leg_" + k, new ModelPart(Map.of()));
            var model = new ZombieAmethystCrabModel<>(new ModelPart(legs));
            assertTrue(Arrays.stream(ZombieAmethystCrabModel.class.getDeclaredMethods())
                    .filter(m -> m.getName().startsWith("setupAnim$coo$part")).count() >= 2, "setupAnim cut into parts");
            model.setupAnim(null, 0, 0, 32, 0, 0);
            // Tick 32 of the first leg's table and of the last one's, posed in the first and the last part.
            assertEquals(20 * ((float) Math.PI / 180F), legs.get("leg_0").xRot);
            assertEquals(-8 * ((float) Math.PI / 180F), legs.get("leg_11").xRot);
        }
    }
}
