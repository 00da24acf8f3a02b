// Stand-in for Minecraft's ListTag: only the members this mod calls.
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/** A list of NBT values. */
public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();

    @Override
    public Tag get(int index) {
        return list.get(index);
    }

    @Override
    public int size() {
        return list.size();
    }

    @Override
    public void add(int index, Tag tag) {
        list.add(index, tag);
    }

    @Override
    public ListTag copy() {
        ListTag copy = new ListTag();
        for (Tag tag : list) copy.add(tag.copy());
        return copy;
    }
    private final List<String> strings = new ArrayList<>();

    /**
     * isEmpty and getString read a strings list that nothing here fills, so isEmpty is always true
     * and getString always gives "", unlike Minecraft, where both read the tags.
     */
    public boolean isEmpty() {
        return strings.isEmpty();
    }

    public String getString(int index) {
        return index >= 0 && index < strings.size() ? strings.get(index) : "";
    }
}
