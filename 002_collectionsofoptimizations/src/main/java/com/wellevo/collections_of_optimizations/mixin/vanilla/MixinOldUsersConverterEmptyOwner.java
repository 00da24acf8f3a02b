/*
 * Short-circuits convertMobOwnerIfNecessary so that it returns null for an empty owner string when
 * the config flag is on, and the original conversion never runs for that input. A null key, a
 * non-empty key or a disabled flag reaches the original method unchanged.
 */
package com.wellevo.collections_of_optimizations.mixin.vanilla;

import com.wellevo.collections_of_optimizations.CoOConfig;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.players.OldUsersConverter;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = OldUsersConverter.class, remap = false)
public abstract class MixinOldUsersConverterEmptyOwner {
    @Inject(method = "convertMobOwnerIfNecessary(Lnet/minecraft/server/MinecraftServer;"
                   + "Ljava/lang/String;)Ljava/util/UUID;",
            at = @At("HEAD"), cancellable = true, require = 0)
    private static void coo$skipEmptyOwner(MinecraftServer server, String key,
            CallbackInfoReturnable<UUID> cir) {
        if (CoOConfig.vanillaSkipEmptyOwnerUuidParse && key != null && key.isEmpty()) {
            cir.setReturnValue(null);
        }
    }
}
