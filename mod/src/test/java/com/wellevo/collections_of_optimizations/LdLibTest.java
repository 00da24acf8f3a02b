/*
 * Checks that LDLib's metadata lookup returns the shared MISSING section for a texture with no
 * custom-model section. With the config switch off, the same lookup throws NoSuchElementException.
 */
package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.lowdragmc.lowdraglib.client.model.custommodel.LDLMetadataSection;

import java.util.NoSuchElementException;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** LDLib: a texture without a custom-model section reads as the missing section instead of throwing. */
class LdLibTest {
    @BeforeAll
    static void start() throws Exception {
        Game.launch(Dist.CLIENT, null, "ldlib");
        new Game().start();
    }

    @Test
    void missingSectionReadsAsMissing() {
        Scenes.missingSectionReadsAsMissing();
    }

    static final class Scenes {
        static void missingSectionReadsAsMissing() {
            ResourceLocation texture = ResourceLocation.fromNamespaceAndPath("ldlib", "block/casing");
            // assertSame requires the exact MISSING constant, not just an equal object.
            assertSame(LDLMetadataSection.MISSING, LDLMetadataSection.getMetadata(texture));

            // Switched off, the lookup for the same texture throws NoSuchElementException.
            CoOConfig.ldlibSkipMissingMetadataThrow = false;
            assertThrows(NoSuchElementException.class, () -> LDLMetadataSection.getMetadata(texture));
            CoOConfig.ldlibSkipMissingMetadataThrow = true;
        }
    }
}
