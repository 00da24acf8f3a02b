package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import net.minecraft.client.renderer.RenderType;
import net.neoforged.api.distmarker.Dist;
import net.raphimc.immediatelyfast.feature.core.BatchableBufferSource;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** A batch's layers go in layer order, each render type's order looked up for that very type. */
class ImmediatelyFastTest {
    @BeforeAll
    static void start() throws Exception {
        Game.launch(Dist.CLIENT, null, "immediatelyfast");
        new Game().start();
    }

    @Test
    void eachBatchIsInLayerOrder() {
        Scenes.eachBatchIsInLayerOrder();
    }

    static final class Scenes {
        static RenderType type(String name, boolean translucent) {
            return new RenderType(name, null, null, 0, false, translucent, () -> {}, () -> {});
        }

        static void eachBatchIsInLayerOrder() {
            BatchableBufferSource source = new BatchableBufferSource();
            RenderType glass = type("glass", true);
            RenderType solid = type("solid", false);
            RenderType[] first = {glass, solid};
            source.endLastBatch(first);
            assertArrayEquals(new RenderType[] {solid, glass}, first);

            // Another batch: a type of the same name, opaque this time, and a new translucent one.
            RenderType water = type("water", true);
            RenderType opaqueGlass = type("glass", false);
            RenderType cutout = type("cutout", false);
            RenderType[] second = {water, opaqueGlass, cutout};
            source.endLastBatch(second);
            assertArrayEquals(new RenderType[] {opaqueGlass, cutout, water}, second);

            CoOConfig.immediatelyfastLayerOrderCache = false;
            RenderType[] third = {water, solid};
            source.endLastBatch(third);
            assertArrayEquals(new RenderType[] {solid, water}, third);
            CoOConfig.immediatelyfastLayerOrderCache = true;
        }
    }
}
