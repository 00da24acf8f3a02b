// Stand-in for NeoForge's ConfigurationScreen: only the members this mod calls.
package net.neoforged.neoforge.client.gui;

import com.electronwill.nightconfig.core.UnmodifiableConfig;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.screens.Screen;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ConfigTracker;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

/** NeoForge's built-in config screen: one section screen per config file of the mod. */
public class ConfigurationScreen extends Screen {
    private final ModContainer mod;

    public ConfigurationScreen(ModContainer mod, Screen parent) {
        this.mod = mod;
    }

    /** Opens the screen of the mod's config of this type, as its button does. */
    public ConfigurationSectionScreen openSection(ModConfig.Type type) {
        for (ModConfig config : ConfigTracker.INSTANCE.configs()) {
            if (config.getType() == type && config.getModId().equals(mod.getModId())) {
                UnmodifiableConfig values = ((ModConfigSpec) config.getSpec()).getValues();
                return new ConfigurationSectionScreen(new ConfigurationSectionScreen.Context(mod.getModId(), List.of(), values));
            }
        }
        return null;
    }

    /** Lists the sections and keys of one level of a config. */
    public static class ConfigurationSectionScreen extends Screen {
        /** Where the screen stands: the mod, the keys leading to it, and its values. */
        public record Context(String modId, List<String> keylist, UnmodifiableConfig values) {
        }

        /** One line of the screen. */
        public record Element(String key) {
        }

        protected final Context context;
        private final List<Element> elements = new ArrayList<>();

        public ConfigurationSectionScreen(Context context) {
            this.context = context;
            for (UnmodifiableConfig.Entry entry : context.values().entrySet()) {
                if (entry.getValue() instanceof UnmodifiableConfig section) {
                    Element element = createSection(entry.getKey(), section, context.values());
                    if (element != null) elements.add(element);
                }
            }
        }

        protected Element createSection(String key, UnmodifiableConfig subconfig, UnmodifiableConfig subsection) {
            return new Element(key);
        }

        public List<Element> getElements() {
            return elements;
        }
    }
}
