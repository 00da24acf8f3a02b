package com.wellevo.collections_of_optimizations.mixin.geckolib;

import com.wellevo.collections_of_optimizations.core.EntityMeshReuse;

import net.minecraft.client.renderer.MultiBufferSource;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

import software.bernie.geckolib.renderer.GeoArmorRenderer;

/**
 * Lets a worn armor piece render its model through {@link EntityMeshReuse}'s recorder.
 * <p>
 * The first {@link MultiBufferSource} local stored in
 * {@link software.bernie.geckolib.renderer.GeoArmorRenderer#renderToBuffer} is swapped for the
 * recorder returned by {@link EntityMeshReuse#recorderFor}.
 */
@Mixin(GeoArmorRenderer.class)
public abstract class MixinGeoArmorRendererMeshReuse {

    /**
     * ordinal = 0 takes the first MultiBufferSource local stored in renderToBuffer. Later stores
     * of that type keep the original buffer, and require = 0 lets loading continue when no such
     * store exists.
     */
    @ModifyVariable(
            method = "renderToBuffer",
            at = @At("STORE"),
            ordinal = 0,
            require = 0)
    private MultiBufferSource coo$recordArmorIntoMeshReuse(MultiBufferSource buffer) {
        return EntityMeshReuse.recorderFor(buffer);
    }
}
