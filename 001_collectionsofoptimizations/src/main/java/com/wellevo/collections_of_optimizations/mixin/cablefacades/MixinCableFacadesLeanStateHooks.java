/*
 * Hooks block state queries so that facade data at a position overrides the host block's result,
 * and cleans up a facade when its host block is removed. Every query hook first lets the vanilla
 * value be computed. It then asks coo$facade for facade data and either returns that value
 * unchanged or replaces it with one computed inside coo$guarded. Both helpers share the
 * thread-local guard, which stops facade code from re-entering these hooks on the same thread.
 */
package com.wellevo.collections_of_optimizations.mixin.cablefacades;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;
import com.llamalad7.mixinextras.sugar.Local;
import com.wellevo.collections_of_optimizations.CoOConfig;
import com.wellevo.collections_of_optimizations.core.CableFacadePresence;
import com.wellevo.collections_of_optimizations.core.CableFacadeServerData;
import com.portingdeadmods.cable_facades.CFConfig;
import com.portingdeadmods.cable_facades.api.facade_type.FacadeTypes;
import com.portingdeadmods.cable_facades.content.items.DirectionalFacadeItem;
import com.portingdeadmods.cable_facades.content.items.FacadeItem;
import com.portingdeadmods.cable_facades.data.FacadeData;
import com.portingdeadmods.cable_facades.multipart.MultipartShapeBuilder;
import com.portingdeadmods.cable_facades.registries.CFItems;
import com.portingdeadmods.cable_facades.utils.FacadeUtils;

import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Containers;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Applies Cable Facades' facade behaviour to block states: drops the facade when its host
 * block is removed, and substitutes facade shapes, light blocking and render properties
 * where a facade is present.
 */
@Mixin(BlockBehaviour.BlockStateBase.class)
public abstract class MixinCableFacadesLeanStateHooks {

    /**
     * Set while a facade lookup or facade computation runs on this thread, so nested state
     * queries skip the facade path. Cleared in {@code finally}.
     */
    @Unique
    private static final ThreadLocal<Boolean> coo$facadeGuard = ThreadLocal.withInitial(() -> false);

    /**
     * Shadows the target's own block accessor; onRemove compares the new state against it.
     */
    @Shadow public abstract Block m_60734_();

    /**
     * Returns facade data for a position, or null, which means the caller keeps the vanilla
     * result. The checks run in order: missing getter, the shortcut when no facade exists, the
     * guard, the server cache, then the Cable Facades lookup.
     */
    @Unique
    private static FacadeData coo$facade(BlockGetter blockGetter, BlockPos blockPos) {
        if (blockGetter == null) {
            return null;
        }
        // Off the server, skip the lookup entirely when no facade exists anywhere.
        if (CoOConfig.cablefacadesSkipGuardWhenEmpty
                && !(blockGetter instanceof ServerLevel)
                && !CableFacadePresence.any()) {
            return null;
        }
        // Inside a guarded section every nested query sees no facade, so computing a facade shape
        // cannot recurse into these hooks.
        if (coo$facadeGuard.get()) {
            return null;
        }

        // The cache path returns without setting the guard, unlike the fallback below.
        if (CoOConfig.cablefacadesCacheServerFacadeData && blockGetter instanceof ServerLevel level) {
            return CableFacadeServerData.lookup(level, blockPos);
        }

        // Resetting to false in finally matches the earlier state, since the guard check above
        // already returned when the guard was true.
        coo$facadeGuard.set(true);
        try {
            return FacadeUtils.getFacadeData(blockGetter, blockPos);
        } finally {
            coo$facadeGuard.set(false);
        }
    }

    /**
     * Runs a facade computation with the guard set. Callers reach it only after coo$facade
     * returned data, which needs the guard to be false, so clearing it afterwards restores the
     * earlier value even if compute throws.
     */
    @Unique
    private static <T> T coo$guarded(Supplier<T> compute) {
        coo$facadeGuard.set(true);
        try {
            return compute.get();
        } finally {
            coo$facadeGuard.set(false);
        }
    }

    /**
     * Removes the facade and, if {@code CFConfig.consumeFacade} is on, drops its items when the
     * host block is replaced by a different block.
     */
    @Inject(method = "onRemove", at = @At("HEAD"))
    private void coo$facadeOnRemove(Level level, BlockPos blockPos, BlockState state, boolean isMoving, CallbackInfo ci) {
        // A nested onRemove on the same thread, while another removal is being handled, returns at
        // once without touching facades.
        if (coo$facadeGuard.get()) {
            return;
        }
        coo$facadeGuard.set(true);
        try {
            FacadeData facadeData = FacadeUtils.getFacadeData(level, blockPos);
            // This return still clears the guard in finally but skips the block update at the end.
            if (facadeData == null || state.m_60713_(m_60734_())) {
                return;
            }
            // On other levels nothing is removed or dropped, yet the final block update still runs
            // for a facade whose host block changed.
            if (level instanceof ServerLevel) {
                if (facadeData.isFullBlock()) {
                    // A facade type with no registered full item falls back to the default facade
                    // item.
                    FacadeItem facadeItem = FacadeTypes.fullItemFor(facadeData.facadeType());
                    if (facadeItem == null) {
                        facadeItem = CFItems.FACADE.get();
                    }
                    // The stack is built from facadeData read before removal, and the removal
                    // happens whether or not items are dropped.
                    ItemStack stack = facadeItem.createFacade(facadeData.getFullBlock().m_60734_());
                    FacadeUtils.removeFacade(level, blockPos);
                    if (CFConfig.consumeFacade) {
                        Containers.m_18992_(level, blockPos.m_123341_(), blockPos.m_123342_(), blockPos.m_123343_(), stack);
                    }
                } else if (facadeData.isDirectional()) {
                    DirectionalFacadeItem directionalFacade = FacadeTypes.directionalItemFor(facadeData.facadeType());
                    if (directionalFacade == null) {
                        directionalFacade = CFItems.DIRECTIONAL_FACADE.get();
                    }
                    FacadeUtils.removeFacade(level, blockPos);
                    if (CFConfig.consumeFacade) {
                        // One item is dropped per direction entry, all at the block's position; a
                        // facade covering north and east drops two.
                        for (Map.Entry<Direction, BlockState> entry : facadeData.directional().entrySet()) {
                            Containers.m_18992_(level, blockPos.m_123341_(), blockPos.m_123342_(), blockPos.m_123343_(), directionalFacade.createFacade(entry.getValue().m_60734_()));
                        }
                    }
                }
            }
            // Reached for full, directional and other facades alike, and on server and non-server
            // levels.
            FacadeUtils.updateBlocks(level, blockPos);
        } finally {
            coo$facadeGuard.set(false);
        }
    }

    @ModifyReturnValue(
            method = "getCollisionShape(Lnet/minecraft/world/level/BlockGetter;Lnet/minecraft/core/BlockPos;Lnet/minecraft/world/phys/shapes/CollisionContext;)Lnet/minecraft/world/phys/shapes/VoxelShape;",
            at = @At("RETURN")
    )
    private VoxelShape coo$facadeCollisionShape(
            VoxelShape returnValue,
            @Local(argsOnly = true) BlockGetter blockGetter,
            @Local(argsOnly = true) BlockPos blockPos,
            @Local(argsOnly = true) CollisionContext collisionContext
    ) {
        // The vanilla shape is already computed and is fully replaced when a facade exists.
        FacadeData facadeData = coo$facade(blockGetter, blockPos);
        if (facadeData == null) {
            return returnValue;
        }
        // The cast through Object is needed because the mixin class has no compile-time relation
        // to BlockState.
        BlockState state = (BlockState) (Object) this;
        // Guarded so that shape queries made by the builder at this position get vanilla results
        // instead of recursing.
        return coo$guarded(() -> MultipartShapeBuilder.buildCollisionShape(blockGetter, blockPos, state, facadeData, collisionContext));
    }

    @ModifyReturnValue(
            method = "getShape(Lnet/minecraft/world/level/BlockGetter;Lnet/minecraft/core/BlockPos;Lnet/minecraft/world/phys/shapes/CollisionContext;)Lnet/minecraft/world/phys/shapes/VoxelShape;",
            at = @At("RETURN")
    )
    private VoxelShape coo$facadeShape(
            VoxelShape returnValue,
            @Local(argsOnly = true) BlockGetter blockGetter,
            @Local(argsOnly = true) BlockPos blockPos,
            @Local(argsOnly = true) CollisionContext collisionContext
    ) {
        // Same pattern as the collision hook, using the outline shape builder.
        FacadeData facadeData = coo$facade(blockGetter, blockPos);
        if (facadeData == null) {
            return returnValue;
        }
        BlockState state = (BlockState) (Object) this;
        return coo$guarded(() -> MultipartShapeBuilder.buildShape(blockGetter, blockPos, state, facadeData, collisionContext));
    }

    @ModifyReturnValue(method = "getOcclusionShape", at = @At("RETURN"))
    private VoxelShape coo$facadeOcclusionShape(
            VoxelShape returnValue,
            @Local(argsOnly = true) BlockGetter blockGetter,
            @Local(argsOnly = true) BlockPos blockPos
    ) {
        FacadeData facadeData = coo$facade(blockGetter, blockPos);
        if (facadeData == null) {
            return returnValue;
        }
        // The occlusion builder takes no state or context, only the position and the facade data.
        return coo$guarded(() -> MultipartShapeBuilder.buildOcclusionShape(blockGetter, blockPos, facadeData));
    }

    @ModifyReturnValue(method = "getLightBlock", at = @At("RETURN"))
    private int coo$facadeLightBlock(
            int returnValue,
            @Local(argsOnly = true) BlockGetter blockGetter,
            @Local(argsOnly = true) BlockPos blockPos
    ) {
        FacadeData facadeData = coo$facade(blockGetter, blockPos);
        if (facadeData == null) {
            return returnValue;
        }
        // A full facade reports its own block's value, queried at BlockPos.f_121853_ through the
        // same getter; any other facade gives 0 whatever the host block returned.
        return facadeData.isFullBlock() ? coo$guarded(() -> facadeData.getFullBlock().m_60739_(blockGetter, BlockPos.f_121853_)) : 0;
    }

    @ModifyReturnValue(method = "propagatesSkylightDown", at = @At("RETURN"))
    private boolean coo$facadeSkylight(
            boolean returnValue,
            @Local(argsOnly = true) BlockGetter blockGetter,
            @Local(argsOnly = true) BlockPos blockPos
    ) {
        FacadeData facadeData = coo$facade(blockGetter, blockPos);
        if (facadeData == null) {
            return returnValue;
        }
        // A non-full facade always lets skylight through; a full facade defers to its block, again
        // at BlockPos.f_121853_.
        return !facadeData.isFullBlock() || coo$guarded(() -> facadeData.getFullBlock().m_60631_(blockGetter, BlockPos.f_121853_));
    }

    @ModifyReturnValue(method = "isSolidRender", at = @At("RETURN"))
    private boolean coo$facadeSolidRender(
            boolean returnValue,
            @Local(argsOnly = true) BlockGetter blockGetter,
            @Local(argsOnly = true) BlockPos blockPos
    ) {
        FacadeData facadeData = coo$facade(blockGetter, blockPos);
        if (facadeData == null) {
            return returnValue;
        }
        // The opposite of the skylight rule: a non-full facade is never solid-rendered, and a full
        // one takes its block's answer.
        return facadeData.isFullBlock() && coo$guarded(() -> facadeData.getFullBlock().m_60804_(blockGetter, BlockPos.f_121853_));
    }
}
