// Stand-in for Punchy's ToolKindResolver: only the members this mod calls.
package punchy.client.render;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

/** Tells what kind of tool an item is. */
public class ToolKindResolver {
    public static boolean isSpearClass(Item item) {
        return item.getClass().getSimpleName().contains("Spear");
    }

    /** Whether the item's registry name names a spear. */
    public static boolean isSpearId(Item item) {
        for (ResourceLocation id : BuiltInRegistries.ITEM.keySet()) {
            if (BuiltInRegistries.ITEM.get(id) == item) return id.getPath().contains("spear");
        }
        return false;
    }
}
