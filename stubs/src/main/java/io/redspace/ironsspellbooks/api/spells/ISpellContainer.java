// Stand-in for Iron's Spells' ISpellContainer: only the members this mod calls.
package io.redspace.ironsspellbooks.api.spells;

import java.util.Map;
import java.util.WeakHashMap;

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
        Attached.BY_STACK.put(itemStack, container);
    }

    /** The container attached to the stack, or null. */
    static ISpellContainer get(ItemStack itemStack) {
        return Attached.BY_STACK.get(itemStack);
    }

    /** The stacks' containers, standing for the stack's data component. */
    final class Attached {
        private static final Map<ItemStack, ISpellContainer> BY_STACK = new WeakHashMap<>();

        private Attached() {}
    }
}
