/*
 * A static concurrent map keyed by spell holds a 65-slot array per spell, indexed by level. The
 * redirect fills a slot the first time that spell and level are asked for. Afterwards it reuses
 * that one instance for every stack.
 */
package com.wellevo.collections_of_optimizations.mixin.ironsspellbooks;

import com.wellevo.collections_of_optimizations.CoOConfig;

import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.ISpellContainer;
import io.redspace.ironsspellbooks.jei.ArcaneAnvilJeiRecipe;

import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * PERF — shares scroll {@link ISpellContainer} instances across {@link ArcaneAnvilJeiRecipe}
 * instances. Every {@code ISpellContainer.createScrollContainer} call in the recipe class is
 * redirected: for a non-null spell and a level in {@code 0..64}, the first container built for
 * that (spell, level) pair is cached, and later calls attach the cached container to the
 * caller's stack and return it. Gated by {@code isbSharedRecipeScrolls}.
 */
@Mixin(value = ArcaneAnvilJeiRecipe.class, remap = false)
public abstract class MixinIsbAnvilRecipeSharedScrolls {

    /** {@code AbstractSpell → ISpellContainer[level]} cache, levels 0..64. */
    @Unique
    private static final ConcurrentHashMap<AbstractSpell, ISpellContainer[]> coo$SHARED =
            new ConcurrentHashMap<>();

    /**
     * Returns (or populates) a shared container for the (spell, level) pair; falls back to the
     * original call when disabled or out of range.
     */
    @Redirect(method = "*", at = @At(value = "INVOKE",
            target = "Lio/redspace/ironsspellbooks/api/spells/ISpellContainer;createScrollContainer"
                    + "(Lio/redspace/ironsspellbooks/api/spells/AbstractSpell;ILnet/minecraft/world/item/ItemStack;)"
                    + "Lio/redspace/ironsspellbooks/api/spells/ISpellContainer;"))
    private static ISpellContainer coo$shared(AbstractSpell spell, int level, ItemStack stack) {
        // Levels outside 0..64 would fall outside the 65-slot array, so those and null spells
        // always build a fresh container.
        if (!CoOConfig.isbSharedRecipeScrolls || spell == null || level < 0 || level > 64) {
            return ISpellContainer.createScrollContainer(spell, level, stack);
        }
        // computeIfAbsent creates the per-spell array atomically, but the slot read and write
        // below are separate steps, so two threads may both build a container for one level, and
        // the later write is kept.
        ISpellContainer[] byLevel = coo$SHARED.computeIfAbsent(spell, s -> new ISpellContainer[65]);
        ISpellContainer existing = byLevel[level];
        if (existing == null) {
            // On a miss, the original call builds the container for this stack, and that result
            // becomes the shared instance for this spell and level.
            existing = ISpellContainer.createScrollContainer(spell, level, stack);
            byLevel[level] = existing;
            return existing;
        }
        // Attach the cached container to the caller's stack, as creating it would have.
        ISpellContainer.set(stack, existing);
        // The value returned is the cached instance itself, the same object handed to every
        // earlier caller for this spell and level.
        return existing;
    }
}
