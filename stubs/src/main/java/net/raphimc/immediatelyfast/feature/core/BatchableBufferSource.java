// Stand-in for ImmediatelyFast's BatchableBufferSource: only the members this mod calls.
package net.raphimc.immediatelyfast.feature.core;

import java.util.Arrays;
import java.util.Comparator;

import net.minecraft.client.renderer.RenderType;

/** Buffers draws per render type and draws them in layer order. */
public class BatchableBufferSource {
    /** Layers sorted on upload (translucent ones) come after the others. */
    protected int getLayerOrder(RenderType renderType) {
        return renderType.sortOnUpload() ? 1 : 0;
    }

    /** Puts the batch's layers in draw order, keeping the order of layers of equal order; no GL here to draw them with. */
    public void endLastBatch(RenderType[] layers) {
        Arrays.sort(layers, Comparator.comparingInt(this::getLayerOrder));
    }
}
