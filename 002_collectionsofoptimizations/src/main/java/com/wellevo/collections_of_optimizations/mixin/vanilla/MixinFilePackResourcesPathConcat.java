/*
 * Wraps the String.format call inside getPathFromLocation. When the setting is on and the call
 * uses the three-part slash format with three String arguments, it joins the parts directly
 * instead. Because %s of a String is the string itself, assets, foo and bar.png give
 * assets/foo/bar.png either way.
 */
package com.wellevo.collections_of_optimizations.mixin.vanilla;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.wellevo.collections_of_optimizations.CoOConfig;

import java.util.Locale;

import net.minecraft.server.packs.FilePackResources;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Composes the path in {@code getPathFromLocation} by concatenation instead of {@code String.format} when the
 * format is {@code "%s/%s/%s"} with three string arguments, which yields the same string. Any other call, or
 * {@code vanillaFastZipPackPaths} off, goes to the original format call.
 */
@Mixin(value = FilePackResources.class, remap = false)
public abstract class MixinFilePackResourcesPathConcat {

    @WrapOperation(
            method = "getPathFromLocation",
            at = @At(
                    value = "INVOKE",
                    target = "Ljava/lang/String;format(Ljava/util/Locale;Ljava/lang/String;[Ljava/lang/Object;)Ljava/lang/String;"
            ),
            require = 0
    )
    private static String coo$concatPath(final Locale locale, final String format, final Object[] arguments, final Operation<String> original) {
        // A null or non-String argument fails its instanceof test and goes to format, so
        // concatenation never has to match how format renders other types.
        if (CoOConfig.vanillaFastZipPackPaths
                && arguments.length == 3
                && "%s/%s/%s".equals(format)
                && arguments[0] instanceof String first
                && arguments[1] instanceof String second
                && arguments[2] instanceof String third) {
            return first + "/" + second + "/" + third;
        }
        // The locale is passed through unchanged. It has no effect on %s of a String, which is why
        // the fast path can ignore it.
        return original.call(locale, format, arguments);
    }
}
