// Stand-in for EEEAB's Mobs' NeoForgeEEEABPlatform: a client-only hook and a common one, as the server strip meets them.
package com.eeeab.eeeabsmobs.platform;

import net.minecraft.client.Minecraft;

/** EEEAB's Mobs' NeoForge platform hooks. */
public class NeoForgeEEEABPlatform {
    /** Whether the caller runs on the client's game thread. */
    public boolean isClientThread() {
        return Minecraft.getInstance().isSameThread();
    }

    public String getPlatformName() {
        return "NeoForge";
    }
}
