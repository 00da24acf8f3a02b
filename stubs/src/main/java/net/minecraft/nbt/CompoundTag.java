// Stand-in for Minecraft's CompoundTag: only the members this mod calls.
package net.minecraft.nbt;

/** A named-tag compound. */
public class CompoundTag {

    private final java.util.Map<String, Object> tags = new java.util.HashMap<>();

    public boolean contains(String key) {
        return tags.containsKey(key);
    }

    public boolean getBoolean(String key) {
        return tags.get(key) instanceof Boolean value && value;
    }
}
