// Stand-in for Sodium's VertexBufferWriter: only the members this mod calls.
package net.caffeinemc.mods.sodium.api.vertex.buffer;

import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;

import org.lwjgl.system.MemoryStack;

/** A vertex consumer that takes vertices in bulk from memory. */
public interface VertexBufferWriter {
    void push(MemoryStack stack, long ptr, int count, VertexFormat format);

    static VertexBufferWriter tryOf(VertexConsumer consumer) {
        return consumer instanceof VertexBufferWriter writer ? writer : null;
    }

    static void copyInto(VertexBufferWriter writer, MemoryStack stack, long ptr, int count, VertexFormat format) {
        writer.push(stack, ptr, count, format);
    }
}
