package com.wellevo.collections_of_optimizations.mixin.goety;

import com.Polarice3.Goety.utils.EntityFinder;
import com.wellevo.collections_of_optimizations.CoOConfig;

import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Makes Goety's {@link EntityFinder#getLivingEntityByUuiD} check the given
 * {@link ServerLevel} for the entity first; if a living entity is found there it
 * is returned at once, otherwise the original lookup runs.
 */
@Mixin(value = EntityFinder.class, remap = false)
public abstract class MixinEntityFinderSameLevel {

    @Inject(method = "getLivingEntityByUuiD(Lnet/minecraft/world/level/Level;Ljava/util/UUID;)Lnet/minecraft/world/entity/LivingEntity;",
            at = @At("HEAD"), cancellable = true)
    private static void coo$lookInOwnLevelFirst(Level level, UUID uuid, CallbackInfoReturnable<LivingEntity> cir) {
        // A disabled option, a null UUID or a non-server level all return without cancelling, so
        // the original lookup runs unchanged.
        if (!CoOConfig.goetySameLevelOwnerLookup || uuid == null) {
            return;
        }
        if (!(level instanceof ServerLevel serverLevel)) {
            return;
        }
        Entity entity = serverLevel.getEntity(uuid);
        if (entity instanceof LivingEntity living) {
            // Setting the return value cancels the original method. A missing or non-living entity
            // falls through to it.
            cir.setReturnValue(living);
        }
    }
}
