/*
 * Wraps the block entity render dispatcher's setupAndRender so every block entity render passes
 * through EntityMeshReuse.renderBlockEntity, which receives the block entity, pose stack and
 * buffer source along with a callback that runs the vanilla render against a buffer source it
 * chooses.
 */
package com.wellevo.collections_of_optimizations.mixin.vanilla;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.wellevo.collections_of_optimizations.core.EntityMeshReuse;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(BlockEntityRenderDispatcher.class)
public abstract class MixinBlockEntityRenderDispatcherMeshReuse {

    @WrapMethod(method = "setupAndRender")
    private static void coo$meshReuse(BlockEntityRenderer<BlockEntity> renderer, BlockEntity be, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, Operation<Void> original) {
        // The lambda keeps the original renderer, block entity, partial tick and pose stack but
        // substitutes the target buffer source, so EntityMeshReuse decides which buffer source the
        // vanilla render writes into.
        EntityMeshReuse.renderBlockEntity(be, poseStack, bufferSource, target -> original.call(renderer, be, partialTick, poseStack, target));
    }
}
