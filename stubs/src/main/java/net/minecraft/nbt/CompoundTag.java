// Stand-in for Minecraft's CompoundTag: only the members this mod calls.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;

/** Named tags. */
public class CompoundTag {
    private final Map<String, ListTag> lists = new HashMap<>();

    /** The list under the key; the stand-in holds string lists only, so the type is not checked. */
    public ListTag getList(String key, int type) {
        ListTag list = lists.get(key);
        return list != null ? list : new ListTag();
    }
}
