// Stand-in for Minecraft's WeightedRandomList: only the members this mod calls.
package net.minecraft.util.random;

import java.util.List;

/** A list to pick from by weight. */
public class WeightedRandomList<E> {
    private final List<E> items;

    public WeightedRandomList(List<E> items) {
        this.items = items;
    }

    public List<E> unwrap() {
        return items;
    }
}
