/*
 * Hands translateAndRotate one shared static Quaternionf in place of a new one, but only while
 * vanillaReuseModelPartRotation is set and the caller is on the render thread. Any other thread,
 * or a disabled flag, still gets a fresh instance from the original constructor call.
 */
package com.wellevo.collections_of_optimizations.mixin.vanilla;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.wellevo.collections_of_optimizations.CoOConfig;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.model.geom.ModelPart;

import org.joml.Quaternionf;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Reuse one scratch quaternion for {@link ModelPart} rotations on the render
 * thread instead of allocating one per {@code translateAndRotate} call.
 */
@Mixin(ModelPart.class)
public abstract class MixinModelPartRotationReuse {

    /**
     * A single instance serves every ModelPart, not one per part.
     */
    @Unique
    private static final Quaternionf coo$rotation = new Quaternionf();

    /**
     * With require = 0, the mixin still applies if no matching constructor call is found.
     */
    @WrapOperation(
            method = "translateAndRotate",
            at = @At(value = "NEW", target = "()Lorg/joml/Quaternionf;"),
            require = 0)
    private Quaternionf coo$reuseRotation(Operation<Quaternionf> original) {
        if (CoOConfig.vanillaReuseModelPartRotation && RenderSystem.isOnRenderThread()) {
            return coo$rotation;
        }
        return original.call();
    }
}
