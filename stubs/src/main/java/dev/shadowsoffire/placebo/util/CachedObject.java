// Stand-in for Placebo's CachedObject: only the members this mod calls.
package dev.shadowsoffire.placebo.util;

import java.util.Arrays;
import java.util.Objects;
import java.util.function.ToIntFunction;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.world.item.ItemStack;

/** An object cached on an item stack. */
public class CachedObject {
    /** A hash of the stack's values of these component types, the absent ones left out. */
    public static ToIntFunction<ItemStack> hashComponents(DataComponentType<?>... types) {
        return stack -> Arrays.hashCode(Arrays.stream(types).map(stack::get).filter(Objects::nonNull).toArray());
    }
}
