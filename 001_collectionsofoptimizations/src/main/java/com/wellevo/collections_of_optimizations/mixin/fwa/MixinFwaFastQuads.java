package com.wellevo.collections_of_optimizations.mixin.fwa;

import com.wellevo.collections_of_optimizations.core.FwaFastQuads;
import com.mojang.blaze3d.vertex.PoseStack;

import fr.madu59.fwa.rendering.AnimationBlockData;
import fr.madu59.fwa.rendering.AnimationRenderer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.neoforged.neoforge.client.ChunkRenderTypeSet;
import net.neoforged.neoforge.client.model.data.ModelData;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Fancy World Animations' AnimationRenderer.renderQuad is replaced for full-alpha quads while FwaFastQuads is
 * active: the shaded, 8-bit-quantised colour and the quad are handed to FwaFastQuads in a slot chosen from the
 * block's render types, and the collected quads are flushed at the start of renderBuffers.
 */
@Mixin(value = AnimationRenderer.class, remap = false)
public abstract class MixinFwaFastQuads {

    @Shadow private static MultiBufferSource bufferSource;

    @Shadow private static ClientLevel level;

    @Inject(method = "renderQuad", at = @At("HEAD"), cancellable = true, remap = false)
    private static void coo$fastQuad(PoseStack.Pose pose, BakedQuad bakedQuad, float a, float r, float g, float b, int light,
                                     AnimationBlockData blockData, CallbackInfo ci) {
        if (a < 1) return;   // translucent quads go through the original path
        // With no buffer source, or with FwaFastQuads inactive, the original renderQuad runs.
        if (bufferSource == null || !FwaFastQuads.active()) return;

        Direction dir = bakedQuad.getDirection();
        // Unshaded blocks use a shade of 1, leaving the colour as given.
        float shade = blockData.isShaded() ? AnimationRenderer.getShade(dir.getStepX(), dir.getStepY(), dir.getStepZ(), pose) : 1f;

        ChunkRenderTypeSet renderTypes = blockData.getRenderTypes();
        // With no cached render types, they come from the block's model with the level's random
        // source and empty model data.
        if (renderTypes == null) {
            renderTypes = Minecraft.getInstance().getBlockRenderer().getBlockModel(blockData.getBlockState())
                                   .getRenderTypes(blockData.getBlockState(), level.random, ModelData.EMPTY);
        }

        // Slot 2: translucent, slot 1: cutout or cutout-mipped, slot 0: everything else.
        int slot;
        // Translucent is checked first, so a set holding both translucent and cutout goes to slot
        // 2.
        if (renderTypes.contains(RenderType.translucent())) slot = 2;
        else if (renderTypes.contains(RenderType.cutoutMipped()) || renderTypes.contains(RenderType.cutout())) slot = 1;
        else slot = 0;

        // Each component times 255 maps 0..1 onto 0..255 before the integer step. Dividing by 255f
        // returns it to 0..1, e.g. 1.0 * 0.8 gives 204, then 0.8.
        FwaFastQuads.emit(slot, pose, bakedQuad,
                          Mth.floor(r * shade * 255) / 255f,   // each component quantised to 8 bits
                          Mth.floor(g * shade * 255) / 255f,
                          Mth.floor(b * shade * 255) / 255f, light);
        // Cancelled so the original does not also draw this quad; it now lives only in
        // FwaFastQuads.
        ci.cancel();
    }

    @Inject(method = "renderBuffers", at = @At("HEAD"), remap = false)
    private static void coo$flush(CallbackInfo ci) {
        // Runs at the head, so quads collected this frame reach bufferSource before the original
        // renderBuffers body.
        FwaFastQuads.flush(bufferSource);
    }
}
