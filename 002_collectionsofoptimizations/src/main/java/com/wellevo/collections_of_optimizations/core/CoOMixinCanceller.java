/*
 * Vetoes specific mixins from other mods when this mod's own replacement for them would apply. The
 * mixin framework calls shouldCancel for each mixin. That call asks wouldCancel, which looks up a
 * replacement, honours a per-mixin system-property opt-out and then defers to
 * CoOMixinPlugin.wouldApply. A few originals are cancelled only on the one build of their mod that
 * the replacement was made against. Each mixin cancelled is recorded once, so other code can later
 * ask isActive whether a given original was removed.
 */
package com.wellevo.collections_of_optimizations.core;

import com.bawnorton.mixinsquared.api.MixinCanceller;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.neoforged.fml.loading.LoadingModList;
import net.neoforged.neoforgespi.language.IModInfo;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Cancels mod mixins that a Collections of Optimizations mixin replaces, whenever that
 * replacement would apply.
 */
public final class CoOMixinCanceller implements MixinCanceller {
    private static final Logger LOGGER = LoggerFactory.getLogger("collections_of_optimizations");

    /**
     * Package prefix for this mod's replacing mixins, so the map values read as subpackage and
     * class.
     */
    private static final String MIXIN_PACKAGE = "com.wellevo.collections_of_optimizations.mixin.";

    /** Mod mixin class name to the replacing mixin class name. */
    private static final Map<String, String> REPLACEMENTS = Map.ofEntries(
            Map.entry("com.cerbon.cerbons_api.mixin.multipart_entities.EntityMixin",
                    MIXIN_PACKAGE + "cerbonsapi.MixinEntityMultipartHooks"),
            Map.entry("dev.obscuria.aquamirae.integration.mixin.MixinLevel",
                    MIXIN_PACKAGE + "aquamirae.MixinAquamiraeShellbackParts"),
            Map.entry("io.redspace.ironsspellbooks.mixin.NoiseChunkMixin",
                    MIXIN_PACKAGE + "ironsspellbooks.MixinIsbAquiferNuke"),
            Map.entry("com.craisinlord.antarchy.mixins.NoiseChunkGeneratorProfilerMixin",
                    MIXIN_PACKAGE + "antarchy.Profilers"),
            Map.entry("com.craisinlord.antarchy.mixins.ChunkGeneratorProfilerMixin",
                    MIXIN_PACKAGE + "antarchy.Profilers"),
            Map.entry("com.craisinlord.antarchy.mixins.StructureProfilerMixin",
                    MIXIN_PACKAGE + "antarchy.Profilers"),
            Map.entry("com.craisinlord.antarchy.mixins.PlacedFeatureProfilerMixin",
                    MIXIN_PACKAGE + "antarchy.Profilers"),
            Map.entry("com.craisinlord.antarchy.mixins.LevelChunkProfilerMixin",
                    MIXIN_PACKAGE + "antarchy.Profilers"),
            Map.entry("com.moepus.gbf.mixin.RenderUtilsMixin",
                    MIXIN_PACKAGE + "species.MixinSpeciesGbfBoneRotation"),
            Map.entry("com.ninni.species.mixin.client.geckolib.GeoBoneSurfingMixin",
                    MIXIN_PACKAGE + "species.MixinSpeciesGbfBoneRotation"),
            Map.entry("com.portingdeadmods.cable_facades.mixins.BlockStateBaseMixin",
                    MIXIN_PACKAGE + "cablefacades.MixinCableFacadesLeanStateHooks"),
            Map.entry("rbasamoyai.createbigcannons.mixin.EntityMixin",
                    MIXIN_PACKAGE + "cbc.MixinCbcAutocannonSeat"),
            Map.entry("me.kall.doespotatotick.mixin.client.EntityRenderDispatcherMixin",
                    MIXIN_PACKAGE + "doespotatotick.MixinEntityRenderDispatcherTickable"),
            Map.entry("com.Polarice3.Goety.mixin.MinecraftMixin",
                    MIXIN_PACKAGE + "goety.MixinGoetyGlowGate"),
            Map.entry("com.structureessentials.mixin.BlockInfoMixin",
                    MIXIN_PACKAGE + "structureessentials.MixinBlockInfoFinalStateOnce"));

    /**
     * Mod mixins cancelled only when their mod's version is exactly this one (mod id, version):
     * any other build keeps the original.
     */
    private static final Map<String, String[]> PINNED = Map.of(
            "rbasamoyai.createbigcannons.mixin.EntityMixin", new String[]{"createbigcannons", "5.11.4"},
            "com.Polarice3.Goety.mixin.MinecraftMixin", new String[]{"goety", "2.5.60.2"});

    /** Mod mixins cancelled so far this run. */
    private static final Set<String> ACTIVE = ConcurrentHashMap.newKeySet();

    /** True if mod mixin {@code modMixin} was cancelled during this run. */
    public static boolean isActive(String modMixin) {
        // Stays false until shouldCancel has actually cancelled the mixin; wouldCancel alone never
        // records anything.
        return ACTIVE.contains(modMixin);
    }

    /**
     * True if {@code modMixin} has a replacement that would apply, unless the system property
     * {@code coo.keepMixin.<SimpleName>} is {@code true} or the mixin is pinned to a mod version
     * other than the one loaded.
     */
    public static boolean wouldCancel(String modMixin) {
        String replacement = REPLACEMENTS.get(modMixin);
        if (replacement == null) return false;
        // For "com.moepus.gbf.mixin.RenderUtilsMixin" this gives "RenderUtilsMixin", so setting
        // -Dcoo.keepMixin.RenderUtilsMixin=true keeps that mod mixin.
        String simple = modMixin.substring(modMixin.lastIndexOf('.') + 1);
        // Only the exact string "true" opts out; any other value or an absent property lets
        // cancellation go ahead.
        if ("true".equals(System.getProperty("coo.keepMixin." + simple))) return false;
        String[] pin = PINNED.get(modMixin);
        if (pin != null && !pin[1].equals(modVersion(pin[0]))) return false;
        return CoOMixinPlugin.wouldApply(replacement);
    }

    /** The loaded version of a mod as written, or an empty string when the mod is absent. */
    private static String modVersion(String modId) {
        for (IModInfo mod : LoadingModList.get().getMods()) {
            if (mod.getModId().equals(modId)) return mod.getVersion().toString();
        }
        return "";
    }

    @Override
    public boolean shouldCancel(List<String> targetClassNames, String mixinClassName) {
        // The decision depends only on the mixin name; the target classes play no part.
        if (!wouldCancel(mixinClassName)) return false;

        // add returns true only on the first insertion, so the log line appears once per mixin
        // even if asked again.
        if (ACTIVE.add(mixinClassName)) {
            LOGGER.info("Replacing {} with a leaner Collections of Optimizations version", mixinClassName);
        }
        return true;
    }
}
