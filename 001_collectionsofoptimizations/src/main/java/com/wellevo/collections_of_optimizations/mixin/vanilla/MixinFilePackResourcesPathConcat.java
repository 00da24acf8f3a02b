/*
 * Wraps the String.format call in FilePackResources.getPathFromLocation. When
 * CoOConfig.vanillaFastZipPackPaths is on and the call is exactly "%s/%s/%s" with three String
 * arguments, the parts are joined with "/" directly; any other call goes to the original format.
 * With require = 0, a missing target does not fail loading.
 */
package com.wellevo.collections_of_optimizations.mixin.vanilla;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.wellevo.collections_of_optimizations.CoOConfig;

import java.util.Locale;

import net.minecraft.server.packs.FilePackResources;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(FilePackResources.class)
public abstract class MixinFilePackResourcesPathConcat {
    @WrapOperation(
            method = "getPathFromLocation",
            at = @At(value = "INVOKE", target = "Ljava/lang/String;format(Ljava/util/Locale;Ljava/lang/String;[Ljava/lang/Object;)Ljava/lang/String;"),
            require = 0)
    private static String coo$concatPath(Locale locale, String format, Object[] args, Operation<String> original) {
        // For example, ("assets", "minecraft", "x.png") gives "assets/minecraft/x.png", the same
        // text %s formatting produces for String arguments. A non-String or null argument fails
        // the instanceof test and falls through to format.
        if (CoOConfig.vanillaFastZipPackPaths && args.length == 3 && "%s/%s/%s".equals(format)
                && args[0] instanceof String a && args[1] instanceof String b && args[2] instanceof String c) {
            return a + "/" + b + "/" + c;
        }
        return original.call(locale, format, args);
    }
}
