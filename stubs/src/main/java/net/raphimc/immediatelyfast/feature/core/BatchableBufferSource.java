// Stand-in for ImmediatelyFast's BatchableBufferSource: only the members this mod calls.
package net.raphimc.immediatelyfast.feature.core;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import net.minecraft.client.renderer.RenderType;

/** Buffers draws per render type and draws them in layer order. */
public class BatchableBufferSource {
    protected int getLayerOrder(RenderType renderType) {
        return renderType.toString().length();
    }

    public void endLastBatch(List<RenderType> layers) {
        RenderType[] array = layers.toArray(new RenderType[0]);
        Arrays.sort(array, Comparator.comparingInt(this::getLayerOrder));
    }
}
