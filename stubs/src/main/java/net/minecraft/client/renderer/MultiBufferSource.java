// Stand-in for Minecraft's MultiBufferSource: only the members this mod calls.
package net.minecraft.client.renderer;

/** Hands out vertex buffers by render type. */
public interface MultiBufferSource {
    /** Buffers drawn when a batch ends. */
    class BufferSource implements MultiBufferSource {
        public void endBatch() {
        }
    }
}
