package com.wellevo.collections_of_optimizations.mixin.kubejs;

import com.wellevo.collections_of_optimizations.CoOConfig;

import dev.latvian.mods.kubejs.recipe.IngredientMatch;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/// [KubeJS](https://modrinth.com/mod/kubejs) — answer `IngredientMatch.contains` from a lazily built
/// item-identity `Set` of `allItemArray` instead of scanning the array for each input, limited to
/// plain non-empty `Ingredient`s so custom ingredient subclasses keep their own matching semantics.
@Mixin(value = IngredientMatch.class, remap = false)
public abstract class MixinIngredientMatchItemSet {

    @Unique
    private Set<Item> coo$items;

    @Shadow
    public abstract ItemStack[] getAllItemArray();

    @Inject(method = "contains(Lnet/minecraft/world/item/crafting/Ingredient;)Z", at = @At("HEAD"),
            cancellable = true, require = 0)
    private void coo$itemSetLookup(Ingredient in, CallbackInfoReturnable<Boolean> cir) {
        // Any other Ingredient class, EMPTY, or the flag off falls through to the original
        // matching.
        if (!CoOConfig.kubejsIngredientMatchItemSet || in == Ingredient.EMPTY || in.getClass() != Ingredient.class) {
            return;
        }
        // Built on the first call and kept for the life of this object, so it reflects the array
        // as read then.
        Set<Item> items = coo$items;
        if (items == null) {
            // Identity set: items compare by reference, and duplicate stacks collapse to one
            // entry.
            items = Collections.newSetFromMap(new IdentityHashMap<>());
            for (ItemStack stack : getAllItemArray()) {
                items.add(stack.getItem());
            }
            coo$items = items;
        }
        // True on the first item found; false if none match, including when getItems returns no
        // stacks.
        for (ItemStack stack : in.getItems()) {
            if (items.contains(stack.getItem())) {
                cir.setReturnValue(true);
                return;
            }
        }
        cir.setReturnValue(false);
    }
}
