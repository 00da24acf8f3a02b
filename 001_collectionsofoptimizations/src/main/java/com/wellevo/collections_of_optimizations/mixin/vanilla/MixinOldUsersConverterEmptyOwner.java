/*
 * Stops OldUsersConverter.convertMobOwnerIfNecessary at its head when the owner name is the empty
 * string and the config flag is on. It returns null, so the original body never runs.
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

/** Skips parsing an empty owner string as a UUID during mob conversion. */
@Mixin(OldUsersConverter.class)
public abstract class MixinOldUsersConverterEmptyOwner {
    @Inject(
            method = "convertMobOwnerIfNecessary(Lnet/minecraft/server/MinecraftServer;Ljava/lang/String;)Ljava/util/UUID;",
            at = @At("HEAD"), cancellable = true, require = 0)
    private static void coo$skipEmptyOwner(final MinecraftServer server, final String name, final CallbackInfoReturnable<UUID> cir) {
        // A null name is left to the original code. Only an exactly empty string is intercepted,
        // so " " still goes through.
        if (CoOConfig.vanillaSkipEmptyOwnerUuidParse && name != null && name.isEmpty()) {
            cir.setReturnValue(null);
        }
    }
}
