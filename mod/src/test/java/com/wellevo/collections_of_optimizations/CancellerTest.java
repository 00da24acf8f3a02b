package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bawnorton.mixinsquared.api.MixinCanceller;
import com.wellevo.collections_of_optimizations.core.CoOMixinCanceller;
import com.wellevo.collections_of_optimizations.core.CoOMixinPlugin;

import java.util.List;
import java.util.ServiceLoader;

import net.neoforged.api.distmarker.Dist;

import org.junit.jupiter.api.Test;

/** Another mod's mixin is cancelled when this mod's replacement would apply, unless asked to keep it. */
class CancellerTest {
    private static final String AQUAMIRAE = "dev.obscuria.aquamirae.integration.mixin.MixinLevel";

    @Test
    void replacedMixinIsCancelledOrKept() throws Exception {
        Game.launch(Dist.CLIENT, null, "aquamirae", "irons_spellbooks");
        MixinCanceller canceller = ServiceLoader.load(MixinCanceller.class).findFirst().orElseThrow();
        assertTrue(canceller instanceof CoOMixinCanceller, "named in META-INF/services");

        assertFalse(CoOMixinCanceller.isActive(AQUAMIRAE));
        assertTrue(canceller.shouldCancel(List.of(), AQUAMIRAE));
        assertTrue(CoOMixinCanceller.isActive(AQUAMIRAE));
        assertFalse(canceller.shouldCancel(List.of(), "io.redspace.ironsspellbooks.mixin.NoiseChunkMixin"),
                "its replacement is not built");
        assertFalse(canceller.shouldCancel(List.of(), "some.other.mod.mixin.EntityMixin"));

        System.setProperty("coo.keepMixin.MixinLevel", "true");
        assertFalse(canceller.shouldCancel(List.of(), AQUAMIRAE));
    }

    /** Part 001's cancellers, folded in: each original goes exactly when its replacement applies. */
    @Test
    void olderCancellersFollowTheirReplacementAndPin() throws Exception {
        String p = "com.wellevo.collections_of_optimizations.mixin.";
        String cbc = "rbasamoyai.createbigcannons.mixin.EntityMixin";
        String goety = "com.Polarice3.Goety.mixin.MinecraftMixin";
        CoOMixinCanceller canceller = new CoOMixinCanceller();

        Game.launch(Dist.CLIENT, null, "createbigcannons@5.11.4", "goety@2.5.60.3", "cable_facades",
                "doespotatotick", "structureessentials", "copycats");
        assertFalse(CoOMixinCanceller.wouldCancel(goety), "another Goety build keeps its mixin");
        assertEquals(CoOMixinPlugin.wouldApply(p + "cbc.MixinCbcAutocannonSeat"), CoOMixinCanceller.wouldCancel(cbc));
        String[][] replaced = {
                {"com.portingdeadmods.cable_facades.mixins.BlockStateBaseMixin", "cablefacades.MixinCableFacadesLeanStateHooks"},
                {"me.kall.doespotatotick.mixin.client.EntityRenderDispatcherMixin", "doespotatotick.MixinEntityRenderDispatcherTickable"},
                {"com.structureessentials.mixin.BlockInfoMixin", "structureessentials.MixinBlockInfoFinalStateOnce"}};
        for (String[] pair : replaced) {
            assertEquals(CoOMixinPlugin.wouldApply(p + pair[1]), canceller.shouldCancel(List.of(), pair[0]), pair[0]);
        }
        assertFalse(canceller.shouldCancel(List.of(),
                "com.copycatsplus.copycats.mixin.foundation.copycat.migration.StructureTemplateMixin"),
                "its replacement is in neither part");

        Game.launch(Dist.CLIENT, null, "createbigcannons@5.11.5", "goety@2.5.60.2");
        assertFalse(CoOMixinCanceller.wouldCancel(cbc), "another Create Big Cannons build keeps its mixin");
        assertEquals(CoOMixinPlugin.wouldApply(p + "goety.MixinGoetyGlowGate"), CoOMixinCanceller.wouldCancel(goety));
    }
}
