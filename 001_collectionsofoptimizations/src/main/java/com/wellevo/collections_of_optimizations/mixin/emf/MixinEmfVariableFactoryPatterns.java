package com.wellevo.collections_of_optimizations.mixin.emf;

import com.wellevo.collections_of_optimizations.CoOConfig;
import com.wellevo.collections_of_optimizations.core.RegexCache;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

import traben.entity_model_features.models.animation.math.variables.factories.GlobalVariableFactory;
import traben.entity_model_features.models.animation.math.variables.factories.ModelPartVariableFactory;
import traben.entity_model_features.models.animation.math.variables.factories.ModelVariableFactory;
import traben.entity_model_features.models.animation.math.variables.factories.RenderVariableFactory;

/**
 * the four EMF variable factories check variable names with {@code String.matches(regex)},
 * which compiles the pattern on every call. when {@link CoOConfig#emfCompiledPatterns} is
 * enabled the match goes through {@link RegexCache} instead, with the same pattern and input.
 */
@Mixin(value = {ModelPartVariableFactory.class, ModelVariableFactory.class,
        GlobalVariableFactory.class, RenderVariableFactory.class}, remap = false)
public abstract class MixinEmfVariableFactoryPatterns {

    // One redirect serves all four factories. require = 0 lets any factory whose
    // createsThisVariable has no matches call pass without error.
    @Redirect(method = "createsThisVariable",
            at = @At(value = "INVOKE",
                    target = "Ljava/lang/String;matches(Ljava/lang/String;)Z"),
            require = 0)
    private boolean coo$compiledOnce(String instance, String regex) {
        // With the option off, this is the same String.matches call that was redirected, with the
        // same input and pattern.
        return CoOConfig.emfCompiledPatterns ? RegexCache.matches(instance, regex) : instance.matches(regex);
    }
}
