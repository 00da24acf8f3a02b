/*
 * Checks the mixin plugin's gate: a mixin applies only when the mod that its package group maps to
 * is loaded and the group is not switched off in config. A group with no mod, such as vanilla,
 * applies regardless.
 */
package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.wellevo.collections_of_optimizations.core.CoOMixinPlugin;

import net.neoforged.api.distmarker.Dist;

import org.junit.jupiter.api.Test;

/** A mixin applies only when its group's mod is loaded and the config leaves the group on. */
class MixinPluginTest {
    /**
     * Mixin class names are this prefix followed by a group segment and the class name, and the
     * plugin maps the group segment to a mod id.
     */
    private static final String MIXIN = "com.wellevo.collections_of_optimizations.mixin.";

    @Test
    void groupNeedsItsModAndItsSwitch() throws Exception {
        // The config text switches off the enderscape group while emi_loot and enderscape are both
        // listed as loaded. That lets the checks below separate "on", "switched off" and "mod
        // absent".
        Game.launch(Dist.CLIENT, "[general]\nenderscape = false\n", "emi_loot", "enderscape");
        CoOMixinPlugin plugin = new CoOMixinPlugin();
        assertTrue(plugin.shouldApplyMixin(null, MIXIN + "emiloot.EmiLootParserAccessor"));
        assertFalse(plugin.shouldApplyMixin(null, MIXIN + "enderscape.EnderscapeStructureMusicAccessor"), "switched off");
        assertFalse(plugin.shouldApplyMixin(null, MIXIN + "morequesttypes.MqtTameAccessor"), "mod absent");
        assertTrue(plugin.shouldApplyMixin(null, MIXIN + "vanilla.MixinConfigScreenHideMissingMods"));
        // Switching off one group is not enough for this to report true.
        assertFalse(CoOMixinPlugin.allPatchesDisabled());

        assertTrue(CoOMixinPlugin.wouldApply(MIXIN + "emiloot.EmiLootParserAccessor"));
        // A name under an enabled group still fails when no such class exists.
        assertFalse(CoOMixinPlugin.wouldApply(MIXIN + "emiloot.MixinNotBuilt"), "no such class");
    }

    @Test
    void groupsMapToTheirModIds() {
        assertEquals("emi_loot", CoOMixinPlugin.modIdForGroup("emiloot"));
        assertEquals("curios", CoOMixinPlugin.modIdForGroup("curios"));
        // A group with no mod id gets null.
        assertNull(CoOMixinPlugin.modIdForGroup("vanilla"));
        assertNull(CoOMixinPlugin.modIdForGroup("leaks"));
    }
}
