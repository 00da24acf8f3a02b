// Stand-in for Minecraft's CompoundTag: only the members this mod calls.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/** Named tags. */
public class CompoundTag implements Tag {
    private final Map<String, Object> tags = new HashMap<>();

    public boolean contains(String key) {
        return tags.containsKey(key);
    }

    public Set<String> getAllKeys() {
        return tags.keySet();
    }

    /**
     * putString and putInt keep raw values, so get gives null for them, unlike Minecraft.
     */
    public Tag get(String key) {
        return tags.get(key) instanceof Tag tag ? tag : null;
    }

    public Tag put(String key, Tag value) {
        return tags.put(key, value) instanceof Tag old ? old : null;
    }

    @Override
    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((key, value) -> copy.tags.put(key, value instanceof Tag tag ? tag.copy() : value));
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CompoundTag other && tags.equals(other.tags);
    }

    @Override
    public int hashCode() {
        return tags.hashCode();
    }

    public boolean getBoolean(String key) {
        return tags.get(key) instanceof Boolean value && value;
    }
    private final Map<String, ListTag> lists = new HashMap<>();

    /** The list under the key; the stand-in holds string lists only, so the type is not checked. */
    public ListTag getList(String key, int type) {
        // Lists stored by put are never read here; Minecraft returns them when the type matches.
        ListTag list = lists.get(key);
        return list != null ? list : new ListTag();
    }

    public String getString(String key) {
        return tags.get(key) instanceof String s ? s : "";
    }

    public void putString(String key, String value) {
        tags.put(key, value);
    }

    public int getInt(String key) {
        return tags.get(key) instanceof Integer value ? value : 0;
    }

    public void putInt(String key, int value) {
        tags.put(key, value);
    }
}
