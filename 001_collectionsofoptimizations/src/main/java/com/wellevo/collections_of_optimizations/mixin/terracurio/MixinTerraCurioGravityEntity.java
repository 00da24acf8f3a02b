package com.wellevo.collections_of_optimizations.mixin.terracurio;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

import org.confluence.mod.client.handler.GravitationHandler;
import org.confluence.mod.util.IEntity;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/**
 * Adjusts eye height, ground detection and the on-position of players whose gravity is flipped by TerraCurio.
 */
@Mixin(Entity.class)
public abstract class MixinTerraCurioGravityEntity {
	@Shadow
	public boolean f_19863_;

	@Shadow
	protected abstract BlockPos m_216986_(float pYOffset);

	/**
	 * While the local player is rotated, the eye height becomes 15% of the current pose's height.
	 */
	@ModifyReturnValue(method = "getEyeHeight()F", at = @At("RETURN"))
	private float coo$gravityEyeHeight(float original) {
		// Only the local player is adjusted; other entities keep their original eye height. For
		// example, a pose height of 1.8 gives an eye height of 0.27.
		if (
			(Object) this instanceof LocalPlayer player
				&& GravitationHandler.isShouldRot()
		) {
			return player.m_6972_(player.m_20089_()).f_20378_ * 0.15F;
		}
		return original;
	}

	/**
	 * Treats a vertical collision of the rotated local player as being on the ground.
	 */
	@ModifyVariable(
		method = "setOnGroundWithKnownMovement(ZLnet/minecraft/world/phys/Vec3;)V",
		at = @At("HEAD"),
		argsOnly = true
	)
	private boolean coo$gravityGround(boolean onGround) {
		// A true argument is never turned false. Only the flipped local player with the shadowed
		// flag set is forced on the ground.
		return onGround
			|| (
				this.f_19863_
					&& (Object) this instanceof LocalPlayer
					&& GravitationHandler.isShouldRot()
			);
	}

	/**
	 * For rotated players, the on-position is taken with a -2.2 Y offset. Local players use the client handler's
	 * state, others their synced entity flag.
	 */
	@ModifyReturnValue(method = "getOnPosLegacy", at = @At("RETURN"))
	private BlockPos coo$gravityOnPos(BlockPos original) {
		if ((Object) this instanceof Player player) {
			// The cast requires every non-local player to implement IEntity.
			boolean rotated = player.m_7578_()
				? GravitationHandler.isShouldRot()
				: ((IEntity) player).c$isShouldRot();

			if (rotated) {
				// The offset replaces the original result instead of adjusting it.
				return this.m_216986_(-2.2F);
			}
		}
		return original;
	}
}
