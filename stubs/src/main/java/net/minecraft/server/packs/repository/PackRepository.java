// Stand-in for Minecraft's PackRepository: only the members this mod calls.
package net.minecraft.server.packs.repository;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** The resource packs there are, and which are selected. */
public class PackRepository {
    private final List<String> selected = new ArrayList<>();

    public Collection<String> getSelectedIds() {
        return selected;
    }

    public void setSelected(Collection<String> ids) {
        selected.clear();
        selected.addAll(ids);
    }
}
