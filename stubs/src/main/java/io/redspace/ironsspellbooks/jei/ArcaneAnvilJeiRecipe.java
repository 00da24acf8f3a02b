// Stand-in for Iron's Spells' ArcaneAnvilJeiRecipe: only the members this mod calls.
package io.redspace.ironsspellbooks.jei;

import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.ISpellContainer;

import net.minecraft.world.item.ItemStack;

/** An Arcane Anvil recipe as the recipe viewer shows it: a scroll per spell level. */
public class ArcaneAnvilJeiRecipe {
    public ItemStack scroll(AbstractSpell spell, int level) {
        ItemStack stack = new ItemStack();
        ISpellContainer.createScrollContainer(spell, level, stack);
        return stack;
    }
}
