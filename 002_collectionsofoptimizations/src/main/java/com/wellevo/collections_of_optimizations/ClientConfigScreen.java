/*
 * Registers NeoForge's built-in configuration screen for this mod and answers two questions about
 * config sections: whether a key is a top-level section of CoOConfig.SPEC, and whether a section
 * applies given the mods that are loaded. The section names are gathered on the first call and
 * kept in a static field. sectionApplies looks for the owning mod through
 * CoOMixinPlugin.modIdForGroup, first with the whole section name and then with its prefix. If
 * neither resolves, it falls back to a fixed set of shared sections or treats the section name
 * itself as a mod id.
 */
package com.wellevo.collections_of_optimizations;

import com.electronwill.nightconfig.core.UnmodifiableConfig;
import com.wellevo.collections_of_optimizations.core.CoOMixinPlugin;

import java.util.HashSet;
import java.util.Set;

import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

/** Wires the config screen so "open configs" has a button. */
public final class ClientConfigScreen {
    private ClientConfigScreen() {}

    public static void register(ModContainer modContainer) {
        modContainer.registerExtensionPoint(IConfigScreenFactory.class,
                (IConfigScreenFactory) (mc, parent) -> new ConfigurationScreen(mc, parent));
    }

    /**
     * Null until the first isTopLevelSection call builds it. After that it holds only names whose
     * spec value is itself a config, meaning a subsection.
     */
    private static Set<String> topLevel;

    /** Whether the key names a top-level section of the config spec; the names are collected once. */
    public static boolean isTopLevelSection(String key) {
        Set<String> names = topLevel;
        if (names == null) {
            names = new HashSet<>();
            for (UnmodifiableConfig.Entry e : CoOConfig.SPEC.getValues().entrySet())
                if (e.getValue() instanceof UnmodifiableConfig) names.add(e.getKey());
            topLevel = names;
        }
        return names.contains(key);
    }

    /**
     * A top-level section matters only when the mod its group belongs to is loaded. Prefixed groups
     * fall back on the segment before the first underscore.
     */
    public static boolean sectionApplies(String section) {
        String mod = CoOMixinPlugin.modIdForGroup(section);
        if (mod == null) {
            // The check u > 0 skips names with no underscore and names that start with one. For
            // example, "aquamirae_fixes" retries with "aquamirae", while "_x" is never reduced to
            // an empty prefix.
            int u = section.indexOf('_');
            if (u > 0) mod = CoOMixinPlugin.modIdForGroup(section.substring(0, u));
        }
        if (mod == null) {
            // No mod recorded for the group: shared sections always apply, otherwise the
            // section name itself is taken as the mod id.
            return isKnownNonMod(section) || ModList.get().isLoaded(section);
        }
        // Once a group resolves to a mod id, the answer depends only on whether that mod is
        // loaded, even for "general", "vanilla" or "leaks".
        return ModList.get().isLoaded(mod);
    }

    private static boolean isKnownNonMod(String section) {
        return section.equals("general") || section.equals("vanilla") || section.equals("leaks");
    }

}
