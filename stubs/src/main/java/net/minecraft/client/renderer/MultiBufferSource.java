// Stand-in for Minecraft's MultiBufferSource: only the members this mod calls.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.BufferBuilder;

import java.util.HashMap;
import java.util.Map;

/** Hands out a vertex buffer per render type. */
public interface MultiBufferSource {
    /** Batches vertices per render type until drawn. */
    class BufferSource implements MultiBufferSource {
        protected final Map<RenderType, BufferBuilder> startedBuilders = new HashMap<>();
    }
}
