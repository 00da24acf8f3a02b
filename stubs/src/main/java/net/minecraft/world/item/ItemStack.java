// Stand-in for Minecraft's ItemStack: only the members this mod calls.
package net.minecraft.world.item;

import net.minecraft.core.component.DataComponentType;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A stack of items. */
public class ItemStack {

    public <T> T get(DataComponentType<? extends T> type) {
        return null;
    }

    // Quark's own ItemStack mixin adds the captured-attributes field and its two methods.
    private Map<?, ?> capturedAttributes = new HashMap<>();

    public Map<?, ?> quark$getCapturedAttributes() {
        return capturedAttributes;
    }

    public void quark$capturePotionAttributes(List<?> attributes) {
    }
}
