package com.wellevo.collections_of_optimizations.mixin.vanilla;

import com.wellevo.collections_of_optimizations.CoOConfig;
import com.wellevo.collections_of_optimizations.core.IdleEntities;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Sleeps settled, quiet armor stands of the exact {@code ArmorStand} class. Interaction,
 * damage, equipment changes and loading saved data wake them through the inject points below.
 * Kill: {@code CoOConfig.vanillaSleepIdleArmorStands}.
 */
@Mixin(value = ArmorStand.class, priority = 3000)
public abstract class MixinArmorStandIdle implements IdleEntities.State {

    @Override
    public boolean coo$skipTick() {
        ArmorStand self = (ArmorStand) (Object) this;
        // A sleeping stand stays asleep only while the config is on and the re-checks pass;
        // otherwise it wakes and ticks this tick.
        if (IdleEntities.asleep(self)) {
            if (CoOConfig.vanillaSleepIdleArmorStands && coo$keepSleeping(self)) {
                return true;
            }
            coo$wake();
            return false;
        }
        // Try to fall asleep only every eighth tick, and only for quiet default-class stands.
        if ((self.f_19797_ & 7) != 0 || !CoOConfig.vanillaSleepIdleArmorStands
                || self.getClass() != ArmorStand.class || !coo$quiet(self)) {
            return false;
        }
        // trySleep can decline, so success is read back from asleep below.
        IdleEntities.trySleep(self, coo$hasGravity(self), false);
        if (!IdleEntities.asleep(self)) {
            return false;
        }
        // A stand that just fell asleep goes through the keep-sleeping check at once, so its
        // settling tick may already be skipped.
        if (CoOConfig.vanillaSleepIdleArmorStands && coo$keepSleeping(self)) {
            return true;
        }
        coo$wake();
        return false;
    }

    // player interaction
    @Inject(method = "interactAt", at = @At("HEAD"))
    private void coo$wakeOnInteract(Player player, Vec3 hit, InteractionHand hand,
                                    CallbackInfoReturnable<InteractionResult> cir) {
        // At HEAD, so the stand is awake before vanilla handles the interaction, even one that is
        // then rejected.
        coo$wake();
    }

    // damage
    @Inject(method = "hurt", at = @At("HEAD"))
    private void coo$wakeOnHurt(DamageSource source, float amount,
                                CallbackInfoReturnable<Boolean> cir) {
        coo$wake();
    }

    // equipment changes
    @Inject(method = "setItemSlot", at = @At("HEAD"))
    private void coo$wakeOnEquip(EquipmentSlot slot, ItemStack stack, CallbackInfo ci) {
        coo$wake();
    }

    // loading saved data
    @Inject(method = "readAdditionalSaveData", at = @At("HEAD"))
    private void coo$wakeOnLoad(CompoundTag tag, CallbackInfo ci) {
        // Loaded data can change pose, flags and position, so any sleep from before the load is
        // dropped.
        coo$wake();
    }

    private boolean coo$hasGravity(ArmorStand self) {
        return !self.m_20068_() && !self.m_31677_(); // !isNoGravity, !isMarker
    }

    /**
     * Whether the stand is alive and nothing on it is counting down or pending.
     */
    private boolean coo$quiet(ArmorStand self) {
        return self.m_6084_()
                && self.f_20916_ == 0 && self.f_20919_ == 0 // hurtTime, deathTime
                && self.m_21221_().isEmpty()
                && self.m_21234_() == 0
                && self.m_20146_() >= self.m_6062_();
    }

    private boolean coo$keepSleeping(ArmorStand self) {
        if (!IdleEntities.stillIdle(self)) {
            return false;
        }
        // Three ticks in four skip the re-check. Example: at tickCount 0 an id of 4 re-checks,
        // while an id of 5 waits until tickCount 3.
        if (((self.f_19797_ + self.m_19879_()) & 3) != 0) {
            return true;
        }
        // Every fourth tick, staggered by entity id, re-check that it is still settled and quiet.
        return IdleEntities.settled(self, coo$hasGravity(self), false) && coo$quiet(self);
    }
}
