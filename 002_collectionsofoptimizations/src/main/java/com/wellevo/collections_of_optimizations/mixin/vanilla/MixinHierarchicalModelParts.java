/*
 * Replaces HierarchicalModel's lookup of a part by name, when the config flag is on, with a
 * depth-first search over each ModelPart's children map, read through ModelPartChildrenAccessor.
 * The head callback cancels the original method by setting a return value. The same search is
 * exposed through ModelPartLookup so other code can call it directly. Each call walks the tree
 * again, and no result is stored.
 */
package com.wellevo.collections_of_optimizations.mixin.vanilla;

import com.wellevo.collections_of_optimizations.CoOConfig;
import com.wellevo.collections_of_optimizations.core.ModelPartLookup;

import java.util.Map;
import java.util.Optional;

import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.geom.ModelPart;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Answers part lookups by name with a direct walk over the part children maps. */
@Mixin(value = HierarchicalModel.class, remap = false)
public abstract class MixinHierarchicalModelParts implements ModelPartLookup {

    @Shadow
    public abstract ModelPart root();

    /**
     * require = 0 lets the mixin apply even where the target method is absent. When the flag is
     * off the callback returns without setting a value, so the original lookup runs.
     */
    @Inject(method = "getAnyDescendantWithName", at = @At("HEAD"), cancellable = true, require = 0)
    private void coo$walkPartLookup(String name, CallbackInfoReturnable<Optional<ModelPart>> cir) {
        if (!CoOConfig.vanillaCacheModelPartLookups)
            return;

        cir.setReturnValue(coo$findDescendant(name));
    }

    @Override
    public Optional<ModelPart> coo$findDescendant(String name) {
        ModelPart root = root();
        // The name "root" is answered with the root itself before any search, so a child that
        // happens to be named "root" is never returned.
        if (name.equals("root")) {
            return Optional.of(root);
        }

        return Optional.ofNullable(coo$find(root, name));
    }

    @Unique
    private static ModelPart coo$find(ModelPart part, String name) {
        Map<String, ModelPart> children = ((ModelPartChildrenAccessor) (Object) part).coo$children();

        // Direct children are checked before any recursion, so a match one level down beats a
        // deeper match found elsewhere.
        ModelPart direct = children.get(name);
        if (direct != null) return direct;

        // Among deeper matches, the first one found in the map's iteration order wins. Null
        // bubbles up when nothing matches, and the caller turns it into an empty Optional.
        for (ModelPart child : children.values()) {
            ModelPart found = coo$find(child, name);
            if (found != null) return found;
        }

        return null;
    }
}
