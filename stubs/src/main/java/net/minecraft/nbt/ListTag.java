// Stand-in for Minecraft's ListTag: only the members this mod calls.
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.List;

/** A list of tags; the stand-in holds strings. */
public class ListTag {
    private final List<String> strings = new ArrayList<>();

    public boolean isEmpty() {
        return strings.isEmpty();
    }

    public String getString(int index) {
        return index >= 0 && index < strings.size() ? strings.get(index) : "";
    }
}
