// Stand-in for Balm's ConfigReflection: only the members this mod calls.
package net.blay09.mods.balm.api.network;

import net.minecraft.resources.ResourceLocation;

/** Reads config classes by reflection. */
public class ConfigReflection {
    /** The id of a config class: its package's first part and its simple name, lower case. */
    public static ResourceLocation getIdentifier(Class<?> type) {
        String name = type.getName();
        int dot = name.indexOf('.');
        return ResourceLocation.fromNamespaceAndPath(dot < 0 ? "balm" : name.substring(0, dot), type.getSimpleName().toLowerCase());
    }
}
