/*
 * Decides which of this mod's mixins apply. A mixin's group is the package right under .mixin;
 * vanilla always has its target, every other group needs its mod in the loading mod list. On top
 * of that, the general section of the COMMON config file holds one switch per group. The file is
 * read directly, once, because Mixin asks before the config spec is loaded. The static methods
 * serve callers that have no plugin instance: the cancellers, the config screen and the start.
 * Once every mixin of a target is in, the targets of the empty marker mixins are rewritten: the
 * huge-method markers have their oversized methods split, and the EEEAB platform marker has its
 * client-only methods emptied on a dedicated server.
 */
package com.wellevo.collections_of_optimizations.core;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.UnmodifiableConfig;
import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.toml.TomlParser;

import java.nio.file.Path;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.fml.loading.LoadingModList;

import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.extensibility.IMixinConfigPlugin;
import org.spongepowered.asm.mixin.extensibility.IMixinInfo;

/** Applies a patch group's mixins only when its mod is loaded and the config leaves it on. */
public final class CoOMixinPlugin implements IMixinConfigPlugin {
    private static final String MIXIN_PACKAGE = "com.wellevo.collections_of_optimizations.mixin.";

    /** The group whose targets are Minecraft's own classes. */
    private static final String VANILLA = "vanilla";

    /** Groups whose mod id is not the group name. */
    private static final String[][] RENAMED = {
            {"arselemental", "ars_elemental"}, {"bmd", "bosses_of_mass_destruction"},
            {"borninchaos", "born_in_chaos_v1"}, {"cablefacades", "cable_facades"},
            {"cbc", "createbigcannons"}, {"cerbonsapi", "cerbons_api"}, {"citadelup", "citadel"},
            {"easyvillagers", "easy_villagers"}, {"elysiumapi", "elysium_api"},
            {"emf", "entity_model_features"}, {"emiloot", "emi_loot"}, {"endinglibrary", "endinglib"},
            {"etf", "entity_texture_features"}, {"goetycataclysm", "goety_cataclysm"},
            {"immersiveaircraft", "immersive_aircraft"}, {"immersiveoptimization", "immersive_optimization"},
            {"immersiveweathering", "immersive_weathering"}, {"ironsspellbooks", "irons_spellbooks"},
            {"morequesttypes", "more_quest_types"}, {"obscuretooltips", "obscure_tooltips"},
            {"rpl", "ritchiesprojectilelib"}, {"soundphysics", "sound_physics_remastered"},
            {"subtleeffects", "subtle_effects"}, {"terracurio", "confluence"},
    };

    /** Groups whose mod id is the group name. */
    private static final String[] NAMED = {
            "alexscaves", "alexsmobs", "alltheleaks", "almostunified", "ambientsounds", "amendments",
            "aquamirae", "architectury", "artifacts", "asyncparticles", "balm", "biggerstacks", "blockswap",
            "brutality", "byepregen", "caelus", "cataclysm", "chunksending", "citadel", "create", "curios",
            "doespotatotick", "domesticationinnovation", "dungeonnowloading", "eeeabsmobs", "eidolon",
            "embeddium", "enderscape", "enigmaticlegacy", "fdbosses", "flerovium", "flywheel",
            "fromtheshadows", "ftbchunks", "ftblibrary", "fwa", "geckolib", "gnetum", "goety", "goetyawaken",
            "goetydelight", "guardvillagers", "hexerei", "illusioner", "immediatelyfast",
            "immersiveengineering", "jerotes", "kubejs", "l2hostility", "ldlib", "lodestone", "lootr",
            "majruszsdifficulty", "malum", "mekanism", "mgnflowers", "modernfix", "moonlight",
            "mowziesmobs", "notenoughanimations", "pehkui", "perception", "placebo", "punchy", "quark",
            "radium", "redomesticate", "roacw", "servercore", "shouldersurfing", "simplyswords",
            "snowrealmagic", "sophisticatedbackpacks", "species", "structureessentials", "structurify",
            "supplementaries", "terrablender", "timm", "toomanyrecipeviewers", "touchnmotion", "transmog",
            "traveloptics", "undergarden", "witherreincarnated", "xaerolib", "xaerominimap",
            "xaeroworldmap", "zeta",
    };

    /** Every patch group but vanilla, with its mod id, in name order. */
    private static final Map<String, String> MOD_IDS;

    static {
        Map<String, String> ids = new TreeMap<>();
        for (String group : NAMED) ids.put(group, group);
        for (String[] pair : RENAMED) ids.put(pair[0], pair[1]);
        MOD_IDS = Collections.unmodifiableMap(ids);
    }

    /** Empty marker mixins whose targets get their methods over the JIT limit split. */
    private static final Set<String> SPLIT_MARKERS = Set.of(
            MIXIN_PACKAGE + "goetycataclysm.MixinGcHugeMethods",
            MIXIN_PACKAGE + "xaeroworldmap.MixinXaeroMapHugeMethods");

    /** Empty marker mixin whose target loses its client-only methods on a dedicated server. */
    private static final String STRIP_MARKER = MIXIN_PACKAGE + "eeeabsmobs.MixinEeeabsPlatformServerStrip";

    /** EEEAB's Mobs' own client package, stripped besides Minecraft's and NeoForge's. */
    private static final String EEEAB_CLIENT = "com/eeeab/eeeabsmobs/client/";

    /** Switches of the general section, read from the file on first use; empty when it is absent. */
    private static volatile UnmodifiableConfig general;

    /** The mod a patch group belongs to, or null for vanilla and for names that are no group. */
    public static String modIdForGroup(String group) {
        return MOD_IDS.get(group);
    }

    /** Every patch group, vanilla included, in name order: the keys of the general section. */
    public static Set<String> groups() {
        Set<String> all = new TreeSet<>(MOD_IDS.keySet());
        all.add(VANILLA);
        return all;
    }

    /** True when the config file switches every patch group off. */
    public static boolean allPatchesDisabled() {
        for (String group : groups()) {
            if (groupEnabled(group)) return false;
        }
        return true;
    }

    /** Whether the named mixin of this mod is present and would apply now. */
    public static boolean wouldApply(String mixinClassName) {
        String resource = mixinClassName.replace('.', '/') + ".class";
        if (CoOMixinPlugin.class.getClassLoader().getResource(resource) == null) return false;
        return applies(mixinClassName);
    }

    private static boolean applies(String mixinClassName) {
        if (!mixinClassName.startsWith(MIXIN_PACKAGE)) return false;
        String rest = mixinClassName.substring(MIXIN_PACKAGE.length());
        int dot = rest.indexOf('.');
        if (dot < 0) return false;
        String group = rest.substring(0, dot);
        if (!groupEnabled(group)) return false;
        if (group.equals(VANILLA)) return true;
        String modId = MOD_IDS.get(group);
        return modId != null && LoadingModList.get().getModFileById(modId) != null;
    }

    private static boolean groupEnabled(String group) {
        UnmodifiableConfig switches = general;
        if (switches == null) {
            Path file = FMLPaths.CONFIGDIR.get().resolve("collections_of_optimizations-common.toml");
            UnmodifiableConfig read = new TomlParser().parse(file, FileNotFoundAction.READ_NOTHING).get("general");
            general = switches = read != null ? read : Config.inMemory();
        }
        return !Boolean.FALSE.equals(switches.get(List.of(group)));
    }

    @Override
    public void onLoad(String mixinPackage) {
    }

    @Override
    public String getRefMapperConfig() {
        return null;
    }

    @Override
    public boolean shouldApplyMixin(String targetClassName, String mixinClassName) {
        return applies(mixinClassName);
    }

    @Override
    public void acceptTargets(Set<String> myTargets, Set<String> otherTargets) {
    }

    @Override
    public List<String> getMixins() {
        return null;
    }

    @Override
    public void preApply(String targetClassName, ClassNode targetClass, String mixinClassName, IMixinInfo mixinInfo) {
    }

    @Override
    public void postApply(String targetClassName, ClassNode targetClass, String mixinClassName, IMixinInfo mixinInfo) {
        if (SPLIT_MARKERS.contains(mixinClassName)) {
            HugeMethodSplitter.split(targetClass);
        } else if (STRIP_MARKER.equals(mixinClassName) && FMLEnvironment.dist == Dist.DEDICATED_SERVER) {
            ClientRefStripper.strip(targetClass, EEEAB_CLIENT);
        }
    }
}
