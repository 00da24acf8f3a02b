// Stand-in for Punchy's ToolKindResolver: only the members this mod calls.
package punchy.client.render;

import net.minecraft.world.item.Item;

/** Tells what kind of tool an item is. */
public class ToolKindResolver {
    public static boolean isSpearClass(Item item) {
        return item.getClass().getSimpleName().contains("Spear");
    }

    public static boolean isSpearId(Item item) {
        return false;
    }
}
