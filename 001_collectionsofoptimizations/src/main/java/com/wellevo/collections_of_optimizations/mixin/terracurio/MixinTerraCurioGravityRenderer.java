package com.wellevo.collections_of_optimizations.mixin.terracurio;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.world.entity.LivingEntity;

import org.confluence.mod.client.handler.GravitationHandler;
import org.confluence.mod.util.IEntity;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Renders players upside down while TerraCurio has their gravity flipped: the local player via the client handler,
 * remote players via their synced entity flag.
 */
@Mixin(value = LivingEntityRenderer.class, remap = false)
public abstract class MixinTerraCurioGravityRenderer {
	@ModifyReturnValue(method = "isEntityUpsideDown", at = @At("RETURN"), remap = false)
	private static boolean coo$gravityUpsideDown(boolean original, LivingEntity living) {
		// && binds tighter than ||, so each player type is tested only against its own flag
		// source. Remote players must implement IEntity for the cast.
		if (
			living instanceof LocalPlayer && GravitationHandler.isShouldRot()
				|| (Object) living instanceof RemotePlayer && ((IEntity) living).c$isShouldRot()
		) {
			return true;
		}
		return original;
	}
}
