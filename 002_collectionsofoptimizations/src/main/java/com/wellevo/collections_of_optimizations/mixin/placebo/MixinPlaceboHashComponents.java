/*
 * Replaces Placebo's hashComponents factory. It returns a function that hashes the values of the
 * given component types on an ItemStack, leaving out absent ones. The config flag is read once,
 * when the function is built, and picks between the stream version and the loop version.
 */
package com.wellevo.collections_of_optimizations.mixin.placebo;

import com.wellevo.collections_of_optimizations.CoOConfig;

import dev.shadowsoffire.placebo.util.CachedObject;

import java.util.Arrays;
import java.util.Objects;
import java.util.function.ToIntFunction;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;

/**
 * Replaces Placebo's {@code hashComponents}.
 *
 * Configured: skips the {@code Stream} + {@code filter(Objects::nonNull)} by looping the cloned array
 * and computes the same polynomial hash inline.
 * Unconfigured: stream-based hash over the non-null component values.
 */
@Mixin(value = CachedObject.class, remap = false)
public abstract class MixinPlaceboHashComponents {

    /**
     * @reason Configurable streamless component hash
     */
    @Overwrite
    public static ToIntFunction<ItemStack> hashComponents(DataComponentType<?>... types) {
        // The returned functions read this copy, so later writes to the caller's varargs array do
        // not change them.
        DataComponentType<?>[] componentTypes = types.clone();

        if (!CoOConfig.placeboHashComponents) {
            // The stream path is taken when the config flag was off at creation time; the flag is
            // not read again afterwards.
            return stack -> Arrays.hashCode(Arrays.stream(componentTypes).map(stack::get).filter(Objects::nonNull).toArray());
        }

        // Same result as Arrays.hashCode over the non-null values.
        return stack -> {
            // Mirrors Arrays.hashCode: start at 1, then for each kept value take 31 * result +
            // hash. With non-null values hashing to 5 and 7, the result is (31*1+5)*31+7 = 1123.
            // Absent components are skipped, just as the filter drops them.
            int result = 1;
            for (DataComponentType<?> type : componentTypes) {
                Object value = stack.get(type);
                if (value != null) {
                    result = 31 * result + value.hashCode();
                }
            }
            return result;
        };
    }
}
