package com.wellevo.collections_of_optimizations.mixin.goetycataclysm;

import java.util.Map;

import net.minecraft.client.model.geom.ModelPart;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * {@link ModelPart}'s private {@code children} map — walked by the goetycataclysm pose-reset
 * rewrite in {@link MixinGcPoseReset}.
 */
@Mixin(ModelPart.class)
public interface GcModelPartAccessor {

    /**
     * Returns the field's own map, not a copy; the pose-reset walk only reads it.
     */
    @Accessor("children")
    Map<String, ModelPart> coo$gcChildren();
}
