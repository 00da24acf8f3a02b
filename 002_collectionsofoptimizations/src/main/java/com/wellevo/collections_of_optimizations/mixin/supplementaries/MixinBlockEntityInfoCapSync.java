/*
 * Wraps a Supplementaries handler that sends block-entity capability data while chunk block-entity
 * info is built, so that with the config flag set the handler runs only for sign block entities.
 * The wrapper receives the handler's own arguments plus an Operation for the handler, and either
 * forwards them unchanged or returns without calling it.
 */
package com.wellevo.collections_of_optimizations.mixin.supplementaries;

import com.bawnorton.mixinsquared.TargetHandler;
import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.wellevo.collections_of_optimizations.CoOConfig;

import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.SignBlockEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Restricts Supplementaries' capability sync to sign block entities.
 *
 * <p>Wraps the {@code sendBlockEntityCaps} handler that Supplementaries'
 * {@code ChunkHolderMixin} merges into
 * {@code ClientboundLevelChunkPacketData$BlockEntityInfo}. When enabled, the
 * handler only runs for {@link SignBlockEntity} instances and is skipped for
 * every other block entity.</p>
 *
 * <p>{@code require = 0} so the mixin degrades to a no-op when the handler
 * cannot be found.</p>
 */
@Mixin(
        targets = "net.minecraft.network.protocol.game.ClientboundLevelChunkPacketData$BlockEntityInfo",
        priority = 1500,
        remap = false
)
public abstract class MixinBlockEntityInfoCapSync {

    /**
     * The Operation calls the wrapped handler, so not calling it skips the whole handler body and
     * no capability sync happens for that block entity.
     */
    @TargetHandler(
            mixin = "net.mehvahdjukaar.supplementaries.mixins.neoforge.ChunkHolderMixin",
            name = "sendBlockEntityCaps"
    )
    @WrapMethod(method = "@MixinSquared:Handler", require = 0)
    private static void coo$skipNonSignCapSync(
            BlockEntity blockEntity,
            CallbackInfoReturnable<?> cir,
            Operation<Void> original
    ) {
        // With the flag off the handler always runs, so behaviour matches the unwrapped handler.
        if (!CoOConfig.supplementariesSkipNonSignCapSync) {
            original.call(blockEntity, cir);
            return;
        }
        // Any other block entity falls through, and the handler never runs.
        if (blockEntity instanceof SignBlockEntity) {
            original.call(blockEntity, cir);
        }
    }
}
