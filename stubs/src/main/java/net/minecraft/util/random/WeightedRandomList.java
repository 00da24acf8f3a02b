// Stand-in for Minecraft's WeightedRandomList: only the members this mod calls.
package net.minecraft.util.random;

import java.util.List;

/** Weighted entries. */
public class WeightedRandomList<E> {
    private final List<E> items;

    private WeightedRandomList(List<E> items) {
        this.items = List.copyOf(items);
    }

    @SafeVarargs
    public static <E> WeightedRandomList<E> create(E... items) {
        return new WeightedRandomList<>(List.of(items));
    }

    public List<E> unwrap() {
        return items;
    }
}
