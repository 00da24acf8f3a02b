// Stand-in for Elysium API's main class: only the members this mod calls.
package net.jadenxgamer.elysium_api;

import net.minecraft.core.RegistryAccess;

/** Elysium API; holds the registry access of the running world. */
public final class Elysium {
    public static RegistryAccess registryAccess;

    private Elysium() {}
}
