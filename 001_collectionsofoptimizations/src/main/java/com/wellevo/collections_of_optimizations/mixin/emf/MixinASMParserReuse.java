/*
 * When emfReuseCompiledAnimations is on, wraps the two steps of compileOrNull that define the
 * generated animation class and look up its static method handle, and routes each through
 * EmfCompiledAnimations. The define step passes a key built from the generated bytes and the
 * internal class name. The lookup step passes only the class being searched. Each step hands over
 * the original call as a supplier, so EmfCompiledAnimations decides whether it runs. With the
 * option off, both wrappers call the original directly.
 */
package com.wellevo.collections_of_optimizations.mixin.emf;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.sugar.Local;
import com.wellevo.collections_of_optimizations.CoOConfig;
import com.wellevo.collections_of_optimizations.core.EmfCompiledAnimations;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Coerce;

import traben.entity_model_features.models.animation.math.asm.ASMParser;

/**
 * Class-definition reuse for EMF's ASM animation compiler. When enabled, only
 * the {@link ASMParser}'s {@code define()} call and the static handle lookup
 * are routed through {@link EmfCompiledAnimations}, keyed by the generated
 * bytes and class name.
 */
@Mixin(value = ASMParser.class, remap = false)
public abstract class MixinASMParserReuse {

    @WrapOperation(method = "compileOrNull",
            at = @At(value = "INVOKE",
                    target = "Ltraben/entity_model_features/models/animation/math/asm/ASMParser$1;define()Ljava/lang/Class;"),
            require = 0)
    private static Class<?> coo$reuseClass(@Coerce ClassLoader instance, Operation<Class<?>> original,
                                           @Local byte[] bytes, @Local(ordinal = 0) String internalName) {
        // The option is read on every compile, so changing it affects the next compile without a
        // restart.
        if (!CoOConfig.emfReuseCompiledAnimations) {
            return original.call(instance);
        }
        // The original define is deferred inside a lambda, so it only runs if
        // EmfCompiledAnimations calls the supplier for this key.
        return EmfCompiledAnimations.define(EmfCompiledAnimations.key(bytes, internalName),
                () -> original.call(instance));
    }

    /**
     * Wraps the findStatic call that follows the define in the same method; require = 0 skips it
     * quietly if the call is absent.
     */
    @WrapOperation(method = "compileOrNull",
            at = @At(value = "INVOKE",
                    target = "Ljava/lang/invoke/MethodHandles$Lookup;findStatic(Ljava/lang/Class;Ljava/lang/String;Ljava/lang/invoke/MethodType;)Ljava/lang/invoke/MethodHandle;"),
            require = 0)
    private static MethodHandle coo$reuseHandle(MethodHandles.Lookup instance, Class<?> refc, String name,
                                                MethodType type, Operation<MethodHandle> original) throws Throwable {
        if (!CoOConfig.emfReuseCompiledAnimations) {
            return original.call(instance, refc, name, type);
        }
        // Only refc is passed as the key, so the method name and type are not part of it; the
        // lookup itself still uses all three when the supplier runs.
        return EmfCompiledAnimations.handle(refc, () -> original.call(instance, refc, name, type));
    }
}
