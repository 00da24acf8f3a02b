// Stand-in for Placebo's CachedObject: only the members this mod calls.
package dev.shadowsoffire.placebo.util;

import java.util.function.ToIntFunction;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.world.item.ItemStack;

/** An object cached on an item stack. */
public class CachedObject {
    public static ToIntFunction<ItemStack> hashComponents(DataComponentType<?>... types) {
        return stack -> 0;
    }
}
