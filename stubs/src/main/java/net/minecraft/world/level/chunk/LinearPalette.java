// Stand-in for Minecraft's LinearPalette: only the members this mod calls.
package net.minecraft.world.level.chunk;

import java.util.ArrayList;
import java.util.List;

/** A small palette: its values in the order they were first added, the id being the index. */
public class LinearPalette<T> implements Palette<T> {
    private final List<T> values = new ArrayList<>();

    @Override
    public T valueFor(int id) {
        return values.get(id);
    }

    @Override
    public int getSize() {
        return values.size();
    }

    @Override
    public int idFor(T value) {
        int id = values.indexOf(value);
        if (id >= 0) return id;
        values.add(value);
        return values.size() - 1;
    }
}
