package com.wellevo.collections_of_optimizations.mixin.cbc;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;

import rbasamoyai.createbigcannons.cannon_control.contraption.PitchOrientedContraptionEntity;

/**
 * Reshapes the box, eye height and eye position of an entity seated on a pitch-oriented
 * Create Big Cannons contraption (such as an autocannon).
 */
@Mixin(value = Entity.class, priority = 2000)
public abstract class MixinCbcAutocannonSeat {

    @Shadow public abstract Entity m_20202_();
    @Shadow public abstract float m_20205_();
    @Shadow public abstract double m_20186_();
    @Shadow public abstract float m_20192_();
    @Shadow public abstract Vec3 m_20182_();

    @Unique
    private boolean coo$onAutocannon() {
        return this.m_20202_() instanceof PitchOrientedContraptionEntity contraption
                && contraption.getSeatPos((Entity) (Object) this) != null;
    }

    /**
     * Replaces the seated entity's box with a cube of its width, centered on its position.
     */
    @ModifyReturnValue(method = "makeBoundingBox", at = @At("RETURN"))
    private AABB coo$seatBoundingBox(AABB original) {
        // Everything below applies only while the vehicle is a PitchOrientedContraptionEntity that
        // reports a seat for this entity. Otherwise vanilla's value passes through.
        if (!this.coo$onAutocannon()) return original;
        float half = this.m_20205_() / 2.0F;
        // The result is a cube m_20205_() on each side, centred on m_20182_(). For example, 0.6
        // gives half = 0.3 and a box from -0.3 to +0.3 on every axis around that point.
        return new AABB(-half, -half, -half, half, half, half).m_82383_(this.m_20182_());
    }

    /**
     * Seated eye height is derived from the width instead of the height.
     */
    @ModifyReturnValue(method = "getEyeHeight()F", at = @At("RETURN"))
    private float coo$seatEyeHeight(float original) {
        if (!this.coo$onAutocannon()) return original;
        // For example, m_20205_() = 0.6 gives 0.255. This matches the offset that coo$seatEyeY
        // adds to m_20186_().
        return this.m_20205_() * 0.425F;
    }

    @ModifyReturnValue(method = "getEyeY", at = @At("RETURN"))
    private double coo$seatEyeY(double original) {
        if (!this.coo$onAutocannon()) return original;
        // The factor 0.425 must stay equal to the one in coo$seatEyeHeight, or the eye Y and the
        // eye height will disagree.
        return this.m_20186_() + this.m_20205_() * 0.425;
    }

    /**
     * Scales from the width while seated, shifted down by one full width.
     */
    @ModifyReturnValue(method = "getY(D)D", at = @At("RETURN"))
    private double coo$seatY(double original, double scale) {
        if (!this.coo$onAutocannon()) return original;
        // With m_20205_() = 0.6: scale 1.0 gives m_20186_(), scale 0.5 gives m_20186_() - 0.3, and
        // scale 0 gives m_20186_() - 0.6.
        return this.m_20186_() + this.m_20205_() * (scale - 1.0);
    }

    /**
     * For seated players, offsets the eye position along the contraption's rotated up axis.
     */
    @ModifyReturnValue(method = "getEyePosition(F)Lnet/minecraft/world/phys/Vec3;", at = @At("RETURN"))
    private Vec3 coo$seatEyePosition(Vec3 original) {
        if (!this.coo$onAutocannon()) return original;
        // Non-player riders keep the vanilla eye position even when seated.
        if (!((Object) this instanceof Player)) return original;
        // The cast cannot fail, because coo$onAutocannon() already checked the vehicle's type
        // above.
        PitchOrientedContraptionEntity contraption = (PitchOrientedContraptionEntity) this.m_20202_();
        // Offset length is 0.35 - m_20192_(). For example, 0.255 gives 0.095 along local up; the
        // sign flips once m_20192_() exceeds 0.35.
        Vec3 local = new Vec3(Direction.UP.m_253071_()).m_82490_(0.35 - this.m_20192_());
        return original.m_82549_(contraption.applyRotation(local, 0.0F));
    }
}
