/*
 * Replaces each Logger.info(String) call inside Timm.debugLog with a call whose log level comes
 * from the config flag.
 */
package com.wellevo.collections_of_optimizations.mixin.timm;

import com.wellevo.collections_of_optimizations.CoOConfig;

import org.slf4j.Logger;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Pseudo
@Mixin(targets = "com.github.charlyb01.timm.Timm", remap = false)
public abstract class MixinTimmDebugLog {

    // Timm's debugLog writes at info level; when enabled, send those messages to debug instead.

    @Redirect(method = "debugLog",
              at = @At(value = "INVOKE", target = "Lorg/slf4j/Logger;info(Ljava/lang/String;)V"))
    private static void coo$debugLogToDebug(Logger logger, String message) {
        // The flag is read for each message. With it off, the original info call is reproduced
        // exactly.
        if (CoOConfig.timmDebugLogToDebug) {
            logger.debug(message);
        } else {
            logger.info(message);
        }
    }
}
