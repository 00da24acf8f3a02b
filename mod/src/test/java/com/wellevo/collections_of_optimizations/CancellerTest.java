/*
 * Loads the MixinCanceller service, checks that it is CoOMixinCanceller, and asks it about three
 * mixin names after a client launch with aquamirae and irons_spellbooks. The Aquamirae mixin
 * reports inactive until shouldCancel cancels it, and active afterwards. The Iron's Spellbooks
 * mixin and an unrelated name are kept. Setting coo.keepMixin.MixinLevel to true then turns the
 * same Aquamirae call into a keep.
 */
package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bawnorton.mixinsquared.api.MixinCanceller;
import com.wellevo.collections_of_optimizations.core.CoOMixinCanceller;

import java.util.List;
import java.util.ServiceLoader;

import net.neoforged.api.distmarker.Dist;

import org.junit.jupiter.api.Test;

/** Another mod's mixin is cancelled when this mod's replacement would apply, unless asked to keep it. */
class CancellerTest {
    /**
     * The fully qualified mixin name; the keep property below uses only its simple name,
     * MixinLevel.
     */
    private static final String AQUAMIRAE_MIXIN = "dev.obscuria.aquamirae.integration.mixin.MixinLevel";

    @Test
    void replacedMixinIsCancelledOrKept() throws Exception {
        Game.launch(Dist.CLIENT, null, "aquamirae", "irons_spellbooks");
        // findFirst takes whichever provider the service files list first, and the next line
        // checks that it is this mod's.
        MixinCanceller canceller = ServiceLoader.load(MixinCanceller.class).findFirst().orElseThrow();
        assertTrue(canceller instanceof CoOMixinCanceller, "named in META-INF/services");

        // isActive is false before the first shouldCancel, so the canceller records the
        // replacement only once it actually cancels.
        assertFalse(CoOMixinCanceller.isActive(AQUAMIRAE_MIXIN));
        // An empty target list is passed, so the decision here rests on the mixin's class name.
        assertTrue(canceller.shouldCancel(List.of(), AQUAMIRAE_MIXIN));
        assertTrue(CoOMixinCanceller.isActive(AQUAMIRAE_MIXIN));
        assertFalse(canceller.shouldCancel(List.of(), "io.redspace.ironsspellbooks.mixin.NoiseChunkMixin"),
                "its replacement is not built");
        assertFalse(canceller.shouldCancel(List.of(), "some.other.mod.mixin.EntityMixin"));

        // The property key is "coo.keepMixin." plus the mixin's simple name; after it is set, the
        // name cancelled above is kept.
        System.setProperty("coo.keepMixin.MixinLevel", "true");
        assertFalse(canceller.shouldCancel(List.of(), AQUAMIRAE_MIXIN));
    }
}
