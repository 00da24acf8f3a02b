// Stand-in for Sodium's EntityVertex: only the members this mod calls.
package net.caffeinemc.mods.sodium.api.vertex.format.common;

import com.mojang.blaze3d.vertex.VertexFormat;

import org.lwjgl.system.MemoryUtil;

/** Writes entity-format vertices to memory. */
public final class EntityVertex {
    /**
     * In Sodium this field is the game's built-in entity vertex format, not a new format object
     * made here.
     */
    public static final VertexFormat FORMAT = new VertexFormat(36);

    private EntityVertex() {}

    public static void write(long ptr, float x, float y, float z, int color, float u, float v, int overlay, int light, int normal) {
        MemoryUtil.memPutFloat(ptr, x);
        MemoryUtil.memPutFloat(ptr + 4, y);
        MemoryUtil.memPutFloat(ptr + 8, z);
        MemoryUtil.memPutInt(ptr + 12, color);
        MemoryUtil.memPutFloat(ptr + 16, u);
        MemoryUtil.memPutFloat(ptr + 20, v);
        MemoryUtil.memPutInt(ptr + 24, overlay);
        MemoryUtil.memPutInt(ptr + 28, light);
        MemoryUtil.memPutInt(ptr + 32, normal);
    }
}
