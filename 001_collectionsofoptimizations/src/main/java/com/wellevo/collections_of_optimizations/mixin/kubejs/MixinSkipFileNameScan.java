/*
 * Cancels the generated resource pack's scanForInvalidFiles at its head whenever the
 * kubejsSkipFileNameScan flag is on, so none of its body runs for any path name or path.
 */
package com.wellevo.collections_of_optimizations.mixin.kubejs;

import com.wellevo.collections_of_optimizations.CoOConfig;

import java.nio.file.Path;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/// [KubeJS](https://modrinth.com/mod/kubejs) — skips the generated resource pack's invalid file
/// name scan.
@Pseudo
@Mixin(targets = "dev.latvian.mods.kubejs.script.data.GeneratedResourcePack", remap = false)
public abstract class MixinSkipFileNameScan {

    @Inject(method = "scanForInvalidFiles", at = @At("HEAD"), cancellable = true, require = 0)
    private static void coo$skipFileNameScan(String pathName, Path path, CallbackInfo ci) {
        if (CoOConfig.kubejsSkipFileNameScan) {
            ci.cancel();
        }
    }
}
