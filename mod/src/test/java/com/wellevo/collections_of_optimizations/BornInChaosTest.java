package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.wellevo.collections_of_optimizations.core.ConstantLocations;

import net.mcreator.borninchaosv.entity.model.MaggotModel;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Model getters hand out one shared location per text; the interning rules it rests on. */
class BornInChaosTest {
    @BeforeAll
    static void start() throws Exception {
        Game.launch(Dist.CLIENT, null, "born_in_chaos_v1");
        new Game().start();
    }

    @Test
    void modelGettersReuseTheirLocations() {
        Scenes.modelGettersReuseTheirLocations();
    }

    @Test
    void parsedTextsAreInternedUpToTheCap() {
        ResourceLocation first = ConstantLocations.parse("coo_test:a");
        assertSame(first, ConstantLocations.parse("coo_test:a"));
        assertEquals(ResourceLocation.fromNamespaceAndPath("coo_test", "a"), first);
        for (int i = 0; i < 4096; i++) ConstantLocations.parse("coo_test:fill_" + i);
        // Past the cap a new text is parsed afresh each time; texts stored before are still served.
        assertNotSame(ConstantLocations.parse("coo_test:late"), ConstantLocations.parse("coo_test:late"));
        assertSame(first, ConstantLocations.parse("coo_test:a"));
    }

    @Test
    void locationsByPathAreKeptPerNamespace() {
        ResourceLocation a = ConstantLocations.of("coo_a", "stone");
        assertSame(a, ConstantLocations.of("coo_a", "stone"));
        ResourceLocation b = ConstantLocations.of("coo_b", "stone");
        assertEquals("coo_b", b.getNamespace());
        assertNotSame(a, ConstantLocations.of("coo_a", "stone"));
    }

    static final class Scenes {
        static void modelGettersReuseTheirLocations() {
            MaggotModel model = new MaggotModel();
            ResourceLocation texture = model.getTextureResource(null);
            assertSame(texture, new MaggotModel().getTextureResource(null));
            assertEquals("textures/entities/maggot.png", texture.getPath());
        }
    }
}
