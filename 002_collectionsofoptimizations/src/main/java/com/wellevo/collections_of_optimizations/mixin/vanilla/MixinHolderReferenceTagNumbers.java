/*
 * Redirects the Set.contains call inside Holder.Reference.is(TagKey) to a lookup in a TagNumberSet
 * built from the holder's tag set, indexed by TagNumberSet.number of the key. The built set is
 * kept per holder and reused until the holder's tag set is a different object from the one it was
 * built from.
 */
package com.wellevo.collections_of_optimizations.mixin.vanilla;

import com.wellevo.collections_of_optimizations.CoOConfig;
import com.wellevo.collections_of_optimizations.core.TagKeyNumber;
import com.wellevo.collections_of_optimizations.core.TagNumberSet;

import java.util.Set;

import net.minecraft.core.Holder;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/** Answers {@code is(TagKey)} from a numbered copy of the holder's tag set, falling back to {@code Set.contains} when no numbering is available. */
@Mixin(value = Holder.Reference.class, remap = false)
public abstract class MixinHolderReferenceTagNumbers {

    @Unique
    private TagNumberSet coo$tagNumbers;

    @Redirect(method = "is(Lnet/minecraft/tags/TagKey;)Z",
              at = @At(value = "INVOKE", target = "Ljava/util/Set;contains(Ljava/lang/Object;)Z"),
              require = 0)
    private boolean coo$numberedContains(Set<?> tags, Object tag) {
        // Numbering needs the key to be a TagKeyNumber, so other keys, or a disabled flag, use
        // plain contains.
        if (!CoOConfig.vanillaNumberTagChecks || !(tag instanceof TagKeyNumber key))
            return tags.contains(tag);

        TagNumberSet numbers = this.coo$tagNumbers;
        // Only the identity of the source set is compared, so a replaced tag set forces a rebuild.
        if (numbers == null || numbers.source != tags) {
            numbers = TagNumberSet.of(tags);
            // When of returns null nothing is stored, so this call falls back to contains and the
            // next call tries to build again.
            if (numbers == null)
                return tags.contains(tag);
            this.coo$tagNumbers = numbers;
        }

        return numbers.has(TagNumberSet.number(key));
    }
}
