// Stand-in for KubeJS's KubeJSReloadListener: only the members this mod calls.
package dev.latvian.mods.kubejs.server;

import net.minecraft.server.packs.resources.ResourceManager;

/** Keeps the server's resources for scripts; a static field that outlives the server. */
public class KubeJSReloadListener {
    public static ResourceManager resources;
}
