package com.wellevo.collections_of_optimizations.mixin.vanilla;

import com.wellevo.collections_of_optimizations.core.EntityMeshReuse;
import com.mojang.blaze3d.vertex.VertexBuffer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Notifies the entity mesh reuse before every direct
 * VertexBuffer draw.
 */
@Mixin(VertexBuffer.class)
public abstract class MixinVertexBufferMeshReuse {

    /**
     * @param ci this injected callback
     */
    @Inject(
            method = {"draw", "drawWithShader"},
            at = @At("HEAD")
    )
    private void coo$meshReuseDirectDraw(final CallbackInfo ci) {
        // Fires at the head of both draw and drawWithShader, before vanilla's draw runs.
        EntityMeshReuse.directDraw();
    }
}
