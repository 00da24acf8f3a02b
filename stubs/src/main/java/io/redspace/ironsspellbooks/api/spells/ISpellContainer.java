// Stand-in for Iron's Spells' ISpellContainer: only the members this mod calls.
package io.redspace.ironsspellbooks.api.spells;

import net.minecraft.world.item.ItemStack;

/** The spells an item holds. */
public interface ISpellContainer {
    /** A new container for a scroll of the spell at the level, attached to the stack. */
    static ISpellContainer createScrollContainer(AbstractSpell spell, int spellLevel, ItemStack itemStack) {
        ISpellContainer container = new ISpellContainer() {};
        set(itemStack, container);
        return container;
    }

    /** Attaches the container to the stack. */
    static void set(ItemStack itemStack, ISpellContainer container) {
    }
}
