/*
 * Checks that MaggotModel's texture getter and SnowFoxModel's model getter return one shared
 * ResourceLocation instance across calls and across model objects, with the expected path. With
 * each mod's CoOConfig flag off, the getter makes a new instance per call that still equals the
 * shared one. A single client launch loads both mods, and each flag is restored afterwards without
 * a finally block.
 */
package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.gametechbc.traveloptics.entity.mobs.snow_fox.SnowFoxModel;

import net.mcreator.borninchaosv.entity.model.MaggotModel;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Model getters of Born in Chaos and T.O Magic 'n Extras hand out one shared location per text. */
class BornInChaosTest {
    @BeforeAll
    static void start() throws Exception {
        Game.launch(Dist.CLIENT, null, "born_in_chaos_v1", "traveloptics");
        new Game().start();
    }

    @Test
    void modelGettersReuseTheirLocations() {
        Scenes.modelGettersReuseTheirLocations();
    }

    @Test
    void travelopticsModelGettersReuseTheirLocations() {
        Scenes.travelopticsModelGettersReuseTheirLocations();
    }

    static final class Scenes {
        static void modelGettersReuseTheirLocations() {
            MaggotModel model = new MaggotModel();
            // The getters are called with null, so their answer here cannot depend on the entity.
            ResourceLocation texture = model.getTextureResource(null);
            // A second MaggotModel gives the same object, so the location is shared beyond a
            // single model instance.
            assertSame(texture, new MaggotModel().getTextureResource(null));
            assertEquals("textures/entities/maggot.png", texture.getPath());
            CoOConfig.borninchaosReuseModelLocations = false;
            // With the flag off, the result is a different object but equal by value, so only the
            // sharing changes.
            assertNotSame(texture, model.getTextureResource(null));
            assertEquals(texture, model.getTextureResource(null));
            CoOConfig.borninchaosReuseModelLocations = true;
        }

        static void travelopticsModelGettersReuseTheirLocations() {
            ResourceLocation model = new SnowFoxModel().getModelResource(null);
            assertSame(model, new SnowFoxModel().getModelResource(null));
            // Equality against a location built from "traveloptics" and
            // "geo/snow_fox_model.geo.json" pins both namespace and path.
            assertEquals(ResourceLocation.fromNamespaceAndPath("traveloptics", "geo/snow_fox_model.geo.json"), model);
            CoOConfig.travelopticsReuseModelLocations = false;
            assertNotSame(model, new SnowFoxModel().getModelResource(null));
            assertEquals(model, new SnowFoxModel().getModelResource(null));
            CoOConfig.travelopticsReuseModelLocations = true;
        }
    }
}
