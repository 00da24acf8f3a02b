// Stand-in for Minecraft's TextureUtil: only the members this mod calls.
package com.mojang.blaze3d.platform;

/** GL texture helpers; no run reaches them (no GL context here). */
public final class TextureUtil {
    private TextureUtil() {}

    public static void releaseTextureId(int id) {
    }
}
