/*
 * Decides whether a composite render type can be drawn in any order, working this out once from
 * its state shards and caching it in a byte on the instance. A type counts as order-independent
 * when its shards include one of the additive, lightning or glint transparency shards and also the
 * colour write shard.
 */
package com.wellevo.collections_of_optimizations.mixin.vanilla;

import com.google.common.collect.ImmutableList;
import com.wellevo.collections_of_optimizations.core.OrderIndependentSort;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;

/** Memoizes order-independence (additive, lightning or glint transparency plus a color write mask). */
@Mixin(targets = "net.minecraft.client.renderer.RenderType$CompositeRenderType", remap = false)
public abstract class MixinCompositeRenderTypeOrderIndependentSort extends RenderType implements OrderIndependentSort {

    @Shadow
    @Final
    private RenderType.CompositeState state;

    /**
     * The states are 0 for not yet computed, 1 for true and 2 for false. The default of zero makes
     * a fresh instance compute the answer on its first call.
     */
    @Unique private byte coo$orderIndependentState;

    /**
     * This exists only to satisfy the RenderType superclass constructor, since mixin classes are
     * never constructed themselves.
     */
    private MixinCompositeRenderTypeOrderIndependentSort(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize, boolean affectsCrumbling, boolean sortOnUpload, Runnable setupState, Runnable clearState) {
        super(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload, setupState, clearState);
    }

    @Override
    public boolean coo$orderIndependent() {
        byte cached = coo$orderIndependentState;
        if (cached == 0) {
            // Reads, through the accessor, the list of shards held by the composite state.
            // contains compares with equals, so a shard counts if it equals one of the listed
            // constants.
            ImmutableList<RenderStateShard> components = ((RenderTypeCompositeStateAccessor) (Object) state).coo$states();
            boolean additive = components.contains(ADDITIVE_TRANSPARENCY)
                    || components.contains(LIGHTNING_TRANSPARENCY)
                    || components.contains(GLINT_TRANSPARENCY);
            // Storing 2 for false, rather than leaving 0, keeps a false answer from being
            // recomputed on every call.
            cached = (additive && components.contains(COLOR_WRITE)) ? (byte) 1 : (byte) 2;
            coo$orderIndependentState = cached;
        }
        return cached == 1;
    }
}
