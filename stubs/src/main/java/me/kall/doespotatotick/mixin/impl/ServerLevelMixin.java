// Stand-in for Does Potato Tick's ServerLevelMixin: only the members this mod calls.
package me.kall.doespotatotick.mixin.impl;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** A handler on the entity tick that reads the entity's update-fix flag from its persistent data. */
@Mixin(value = ServerLevel.class, remap = false)
public abstract class ServerLevelMixin {
    @Inject(method = "tickNonPassenger", at = @At("HEAD"))
    private void onTick(Entity entity, CallbackInfo ci) {
        entity.getPersistentData().getBoolean("dpt_update_fix");
    }
}
