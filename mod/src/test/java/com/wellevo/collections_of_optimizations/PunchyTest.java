/*
 * Checks Punchy's caches. Merged animation-entry lists are kept per pair of input lists until the
 * custom item animation cache is cleared, and the active mix-pack options are kept while the pack
 * selection stays the same. The spear-charge check answers by each entry's current type, and the
 * spear checks answer per item for registry ids and per class for item classes. Each switch that a
 * scene turns off is restored in a finally block, because the config fields are static.
 */
package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.core.RegistrationInfo;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.neoforged.api.distmarker.Dist;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import punchy.client.render.ToolKindResolver;
import punchy.client.render.ToolTuning;
import punchy.client.state.SpearStateMachine;
import punchy.config.PunchyTuningConfig;
import punchy.config.PunchyTuningConfig.CustomAnimationEntry;

/**
 * Punchy's animation merges are kept per pair of lists until its animation cache is cleared; its active options per
 * pack selection; its spear answers per animation type, per item class and per item.
 */
class PunchyTest {
    @BeforeAll
    static void start() throws Exception {
        Game.launch(Dist.CLIENT, null, "punchy");
    }

    @Test
    void mergesAreKeptUntilTheAnimationCacheIsCleared() {
        Scenes.merges();
    }

    @Test
    void activeOptionsAreKeptForTheSameSelection() {
        Scenes.activeOptions();
    }

    @Test
    void spearChargeIsAnsweredForTheEntrysType() {
        Scenes.spearCharge();
    }

    @Test
    void spearChecksAnswerPerClassAndPerItem() {
        Scenes.spearChecks();
    }

    static final class Scenes {
        static void merges() {
            List<CustomAnimationEntry> primary = new ArrayList<>();
            List<CustomAnimationEntry> defaults = new ArrayList<>();
            // Empty lists are enough because the check is on identity: the second call must return
            // the same merged list object.
            List<CustomAnimationEntry> merged = ToolTuning.mergeAnimationEntries(primary, defaults);
            assertSame(merged, ToolTuning.mergeAnimationEntries(primary, defaults));
            // A null primary list is cached like any other key, and both calls still return one
            // shared result.
            assertSame(ToolTuning.mergeAnimationEntries(null, defaults), ToolTuning.mergeAnimationEntries(null, defaults),
                    "no primary list is a key too");
            ToolTuning.clearCustomItemAnimationCache();
            // After the cache is cleared, the same pair of lists yields a freshly built list.
            assertNotSame(merged, ToolTuning.mergeAnimationEntries(primary, defaults));
        }

        static void activeOptions() {
            // Selecting packs on the client's repository gives the option lookup a selection to
            // key on.
            Minecraft.getInstance().getResourcePackRepository().setSelected(List.of("vanilla", "punchy_mix"));
            // The first call computes the options for this selection, and the two calls below must
            // then share one set object.
            PunchyTuningConfig.getActiveMixPackOptionIds();
            Set<String> options = PunchyTuningConfig.getActiveMixPackOptionIds();
            assertSame(options, PunchyTuningConfig.getActiveMixPackOptionIds());
        }

        static void spearCharge() {
            CustomAnimationEntry entry = new CustomAnimationEntry();
            entry.type = "spear_charge";
            // An entry typed spear_charge makes the list count as having a spear charge.
            assertTrue(SpearStateMachine.hasSpearCharge(List.of(entry)));
            entry.type = "swing";
            // The same entry object with a new type gives a new answer, so no result is tied to
            // the entry object itself.
            assertFalse(SpearStateMachine.hasSpearCharge(List.of(entry)), "the entry's new type is asked about");
            CoOConfig.punchyCacheBlacklistMatch = false;
            try {
                entry.type = "spear_charge";
                assertTrue(SpearStateMachine.hasSpearCharge(List.of(entry)), "switched off: the type is checked");
            } finally {
                CoOConfig.punchyCacheBlacklistMatch = true;
            }
        }

        /**
         * An Item subclass used only for the class check; it is never registered.
         */
        static final class IronSpear extends Item {
        }

        static Item register(String id) {
            Item item = new Item();
            // Registers the item under the parsed id in the built-in item registry, so the id
            // check can find its name.
            BuiltInRegistries.ITEM.register(ResourceKey.create(Registries.ITEM, ResourceLocation.parse(id)), item, RegistrationInfo.BUILT_IN);
            return item;
        }

        static void spearChecks() {
            Item spear = register("test:iron_spear");
            Item sword = register("test:iron_sword");
            assertTrue(ToolKindResolver.isSpearId(spear));
            // Both items are plain Item instances, so an answer kept per class would mix them up;
            // the id check must answer for each item.
            assertFalse(ToolKindResolver.isSpearId(sword), "another item of the same class");
            assertTrue(ToolKindResolver.isSpearClass(new IronSpear()));
            // The sword is a plain Item, a different class from IronSpear.
            assertFalse(ToolKindResolver.isSpearClass(sword), "another class");
            CoOConfig.punchyMemoSpearChecks = false;
            try {
                // With memoising off, the same answers must come from reading the registry name
                // and the class each time.
                assertTrue(ToolKindResolver.isSpearId(spear), "switched off: the registry name is read");
                assertFalse(ToolKindResolver.isSpearClass(sword));
            } finally {
                CoOConfig.punchyMemoSpearChecks = true;
            }
        }
    }
}
