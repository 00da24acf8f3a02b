package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import punchy.client.render.ToolTuning;
import punchy.config.PunchyTuningConfig;
import punchy.config.PunchyTuningConfig.CustomAnimationEntry;

/** Punchy's animation merges are kept per pair of lists until its animation cache is cleared; its active options per pack selection. */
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

    static final class Scenes {
        static void merges() {
            List<CustomAnimationEntry> primary = new ArrayList<>();
            List<CustomAnimationEntry> defaults = new ArrayList<>();
            List<CustomAnimationEntry> merged = ToolTuning.mergeAnimationEntries(primary, defaults);
            assertSame(merged, ToolTuning.mergeAnimationEntries(primary, defaults));
            assertSame(ToolTuning.mergeAnimationEntries(null, defaults), ToolTuning.mergeAnimationEntries(null, defaults),
                    "no primary list is a key too");
            ToolTuning.clearCustomItemAnimationCache();
            assertNotSame(merged, ToolTuning.mergeAnimationEntries(primary, defaults));
        }

        static void activeOptions() {
            Minecraft.getInstance().getResourcePackRepository().setSelected(List.of("vanilla", "punchy_mix"));
            PunchyTuningConfig.getActiveMixPackOptionIds();
            Set<String> options = PunchyTuningConfig.getActiveMixPackOptionIds();
            assertSame(options, PunchyTuningConfig.getActiveMixPackOptionIds());
        }
    }
}
