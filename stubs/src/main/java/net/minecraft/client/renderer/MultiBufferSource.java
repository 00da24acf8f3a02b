// Stand-in for Minecraft's MultiBufferSource: only the members this mod calls.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.BufferBuilder;
import java.util.HashMap;
import java.util.Map;
import com.mojang.blaze3d.vertex.VertexConsumer;

/** Hands out vertex buffers by render type. */
public interface MultiBufferSource {
    /** Buffers drawn when a batch ends. */
    class BufferSource implements MultiBufferSource {
        public void endBatch() {
        }
        protected final Map<RenderType, BufferBuilder> startedBuilders = new HashMap<>();

        @Override
        public VertexConsumer getBuffer(RenderType type) {
            return startedBuilders.get(type);
        }
    }

    VertexConsumer getBuffer(RenderType type);
}
