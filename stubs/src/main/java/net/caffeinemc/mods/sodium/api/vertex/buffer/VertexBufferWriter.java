// Stand-in for Sodium's VertexBufferWriter: only the members this mod calls.
package net.caffeinemc.mods.sodium.api.vertex.buffer;

import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;

import org.lwjgl.system.MemoryStack;

/** A vertex consumer that takes vertices in bulk, from native memory. */
public interface VertexBufferWriter {
    void push(MemoryStack stack, long ptr, int count, VertexFormat format);

    /** The consumer as a bulk writer, or null when it is not one. */
    static VertexBufferWriter tryOf(VertexConsumer consumer) {
        return consumer instanceof VertexBufferWriter writer ? writer : null;
    }

    /** Copies {@code count} vertices at {@code ptr} to the writer through a scratch copy on the stack. */
    static void copyInto(VertexBufferWriter writer, MemoryStack stack, long ptr, int count, VertexFormat format) {
        int length = count * format.getVertexSize();
        long copy = stack.nmalloc(length);
        org.lwjgl.system.MemoryUtil.memCopy(ptr, copy, length);
        writer.push(stack, copy, count, format);
    }
}
