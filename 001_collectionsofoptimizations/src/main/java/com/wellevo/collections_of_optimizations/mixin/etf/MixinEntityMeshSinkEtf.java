/*
 * Makes EntityMeshReuse's Sink usable wherever ETF expects its own consumer type. Each ETF query
 * is forwarded to the wrapped delegate when that delegate is itself an ETF consumer. Otherwise the
 * query answers null or does nothing. The provider query is the one that may substitute a new
 * object.
 */
package com.wellevo.collections_of_optimizations.mixin.etf;

import com.wellevo.collections_of_optimizations.core.EntityMeshReuse;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

import traben.entity_texture_features.features.texture_handlers.ETFTexture;
import traben.entity_texture_features.utils.ETFVertexConsumer;
import traben.entity_texture_features.utils.URenderTypeToVertexConsumer;

/*
 * The sink in {@link com.wellevo.collections_of_optimizations.core.EntityMeshReuse} is targeted by
 * name. It implements ETF's vertex-consumer contract by delegating to the wrapped consumer, and routes
 * the provider's buffer source through EntityMeshReuse's recorder.
 */
@Mixin(targets = "com.wellevo.collections_of_optimizations.core.EntityMeshReuse$Sink", remap = false)
public abstract class MixinEntityMeshSinkEtf implements ETFVertexConsumer {

    /**
     * Shadow of the Sink's wrapped consumer. Every method here reads it and none replaces it.
     */
    @Shadow private VertexConsumer delegate;

    @Override public ETFTexture etf$getETFTexture() {
        return delegate instanceof ETFVertexConsumer etf ? etf.etf$getETFTexture() : null;
    }

    /**
     * A new provider is built only when recorderFor returns a different buffer source. If it hands
     * back the same one, ETF's own provider object is returned unchanged and nothing is allocated.
     */
    @Override public URenderTypeToVertexConsumer etf$getProvider() {
        URenderTypeToVertexConsumer provider = delegate instanceof ETFVertexConsumer etf ? etf.etf$getProvider() : null;
        // A missing provider stays null rather than being wrapped around a recorder.
        if (provider == null) return null;
        MultiBufferSource recorder = EntityMeshReuse.recorderFor(provider.delegate);
        return recorder == provider.delegate ? provider : new URenderTypeToVertexConsumer(recorder);
    }

    @Override public RenderType etf$getRenderLayer() {
        return delegate instanceof ETFVertexConsumer etf ? etf.etf$getRenderLayer() : null;
    }

    /**
     * Initialisation reaches only an ETF delegate. For any other delegate the call is dropped
     * without effect.
     */
    @Override public void etf$initETFVertexConsumer(URenderTypeToVertexConsumer provider, RenderType renderLayer) {
        if (delegate instanceof ETFVertexConsumer etf) etf.etf$initETFVertexConsumer(provider, renderLayer);
    }
}
