package com.wellevo.collections_of_optimizations.mixin.amendments;

import com.llamalad7.mixinextras.injector.WrapWithCondition;
import com.wellevo.collections_of_optimizations.CoOConfig;

import net.mehvahdjukaar.amendments.common.block.WallLanternBlock;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Skips Amendments' sway sync packet from {@code WallLanternBlock.entityInside} when the entity
 * inside the lantern has not moved since its previous position.
 *
 * <p>{@code require = 0} keeps this a no-op when the send call is not found.
 */
@Mixin(value = WallLanternBlock.class, remap = false)
public abstract class MixinWallLanternSway {

    @WrapWithCondition(
            method = "entityInside",
            at = @At(value = "INVOKE",
                    target = "Lnet/mehvahdjukaar/moonlight/api/platform/network/NetworkHelper;sendToAllClientPlayersTrackingEntity(Lnet/minecraft/world/entity/Entity;Lnet/minecraft/network/protocol/common/custom/CustomPacketPayload;)V"),
            require = 0
    )
    private boolean coo$skipIdleSwaySync(Entity entity, CustomPacketPayload message) {
        if (!CoOConfig.amendmentsSkipIdleSwaySync) return true;
        // Send only if the entity's position differs from its previous position; an idle
        // entity (xo == x && yo == y && zo == z) sends nothing.
        return entity.xo != entity.getX() || entity.yo != entity.getY() || entity.zo != entity.getZ();
    }
}
