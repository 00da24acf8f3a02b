// Stand-in for Sodium's NormI8: only the members this mod calls.
package net.caffeinemc.mods.sodium.api.util;

import org.joml.Vector3fc;

/** Normals packed as three signed bytes. */
public final class NormI8 {
    private NormI8() {}

    public static int pack(Vector3fc normal) {
        return (Math.round(normal.x() * 127) & 0xFF) | ((Math.round(normal.y() * 127) & 0xFF) << 8)
                | ((Math.round(normal.z() * 127) & 0xFF) << 16);
    }
}
