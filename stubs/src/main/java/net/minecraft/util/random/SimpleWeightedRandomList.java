// Stand-in for Minecraft's SimpleWeightedRandomList: only the members this mod calls.
package net.minecraft.util.random;

import java.util.List;

/** A list of values with weights. */
public class SimpleWeightedRandomList<E> {
    private final List<E> items;

    public SimpleWeightedRandomList(List<E> items) {
        this.items = items;
    }

    public List<E> unwrap() {
        return items;
    }
}
