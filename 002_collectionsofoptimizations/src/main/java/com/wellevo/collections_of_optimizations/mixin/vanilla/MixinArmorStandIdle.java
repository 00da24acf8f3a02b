/*
 * Lets idle armor stands skip ticks through the shared IdleEntities sleep state. coo$skipTick is
 * the entry point. An awake stand is offered to IdleEntities.trySleep only on every eighth tick,
 * and only when its exact class is ArmorStand and coo$quiet passes. A sleeping stand then keeps
 * sleeping while coo$keepSleeping holds, and is woken otherwise. The injected hooks wake the stand
 * at the start of interaction, damage, equipment changes and save-data loading, so none of these
 * run against a sleeping stand.
 */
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
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = ArmorStand.class, remap = false)
public abstract class MixinArmorStandIdle {
    /**
     * Returns true only while the stand stays asleep. trySleep may decline, so asleep is checked
     * again right after it.
     */
    public boolean coo$skipTick() {
        ArmorStand as = (ArmorStand) (Object) this;
        if (!IdleEntities.asleep(as)) {
            if ((as.tickCount & 7) != 0 || !CoOConfig.vanillaSleepIdleArmorStands
                    || as.getClass() != ArmorStand.class || !coo$quiet(as)) {
                return false;
            }

            // The gravity flag comes from coo$hasGravity, and false is passed as the last
            // argument, the same value the later settled check uses.
            IdleEntities.trySleep(as, coo$hasGravity(as), false);
            if (!IdleEntities.asleep(as)) return false;
        }
        // If the config flag is turned off, any stand still sleeping is woken on its next call.
        if (CoOConfig.vanillaSleepIdleArmorStands && coo$keepSleeping(as)) return true;

        ((IdleEntities.State) as).coo$wake();
        return false;
    }

    /**
     * Wake first, so anything interaction does to the stand afterwards is simulated instead of deferred.
     */
    @Inject(method = "interactAt", at = @At("HEAD"), require = 0)
    private void coo$wakeOnInteract(Player player, Vec3 pos, InteractionHand hand,
                                    CallbackInfoReturnable<InteractionResult> cir) {
        ((IdleEntities.State) this).coo$wake();
    }

    /**
     * Wake on damage.
     */
    @Inject(method = "hurt", at = @At("HEAD"), require = 0)
    private void coo$wakeOnHurt(DamageSource source, float amount, CallbackInfoReturnable<Boolean> cir) {
        ((IdleEntities.State) this).coo$wake();
    }

    /**
     * Wake on gear change.
     */
    @Inject(method = "setItemSlot", at = @At("HEAD"), require = 0)
    private void coo$wakeOnEquip(EquipmentSlot slot, ItemStack item, CallbackInfo ci) {
        ((IdleEntities.State) this).coo$wake();
    }

    /**
     * Wake when saved data is read into the stand.
     */
    @Inject(method = "readAdditionalSaveData", at = @At("HEAD"), require = 0)
    private void coo$wakeOnLoad(CompoundTag tag, CallbackInfo ci) {
        ((IdleEntities.State) this).coo$wake();
    }

    /**
     * Marker stands count as gravity-free, just as stands with the no-gravity flag do.
     */
    @Unique
    private static boolean coo$hasGravity(ArmorStand as) {
        return !as.isNoGravity() && !as.isMarker();
    }

    /**
     * Quieting rules for sleeping.
     */
    @Unique
    private static boolean coo$quiet(ArmorStand as) {
        // Every condition must hold. A stand with a hurt or death countdown running, any active
        // effect, stuck arrows or less than full air is left awake.
        return as.isAlive()
                && as.hurtTime == 0
                && as.deathTime == 0
                && as.getActiveEffectsMap().isEmpty()
                && as.getArrowCount() == 0
                && as.getAirSupply() >= as.getMaxAirSupply();
    }

    /** Stays asleep while idle; every fourth tick it also has to be settled and quiet. */
    @Unique
    private static boolean coo$keepSleeping(ArmorStand as) {
        if (!IdleEntities.stillIdle(as)) return false;
        // Adding the id spreads the full recheck across stands. For a stand with id 5 at tick 7,
        // (12 & 3) is 0, so it rechecks. At ticks 8 to 10 the sums 13 to 15 give nonzero values
        // and skip the check, and tick 11 rechecks again.
        return ((as.tickCount + as.getId()) & 3) != 0
                || (IdleEntities.settled(as, coo$hasGravity(as), false) && coo$quiet(as));
    }
}
