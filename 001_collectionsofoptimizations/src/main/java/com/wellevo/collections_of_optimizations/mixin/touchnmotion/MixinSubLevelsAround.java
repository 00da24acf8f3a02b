/*
 * Overwrites SubLevels.around, which returns WORLD first and then one space per sub-level that the
 * reflective intersecting call reports for the area. When ready() is false and
 * touchnmotionSharedWorldSpace is set, it returns one shared list holding only WORLD instead of
 * building a new one.
 */
package com.wellevo.collections_of_optimizations.mixin.touchnmotion;

import com.wellevo.collections_of_optimizations.CoOConfig;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;

import strm.touchnmotion.interaction.SubLevels;

@Mixin(value = SubLevels.class, remap = false)
public abstract class MixinSubLevelsAround {

    // Shared world-only answer, returned instead of a fresh list when Sable isn't ready.
    @Unique private static final List<SubLevels.Space> coo$WORLD_ONLY = List.of(SubLevels.WORLD);

    @Shadow private static boolean ready() { throw new AssertionError(); }
    @Shadow private static Object call(Method method, Object target, Object... args) { throw new AssertionError(); }
    @Shadow private static Object newInstance(Constructor<?> ctor, Object... args) { throw new AssertionError(); }
    @Shadow private static SubLevels.Space space(Object sublevel) { throw new AssertionError(); }
    @Shadow private static Object helper;
    @Shadow private static Method intersecting;
    @Shadow private static Constructor<?> box;

    @Overwrite
    public static List<SubLevels.Space> around(Level level, AABB area) {
        // ready() is called once and its result is reused for both checks below.
        boolean sable = ready();
        if (!sable && CoOConfig.touchnmotionSharedWorldSpace) {
            // The shared list comes from List.of and is immutable, so a caller that modifies the
            // result gets UnsupportedOperationException. With the flag off, callers get a new
            // ArrayList.
            return coo$WORLD_ONLY;
        }
        // A capacity of 2 fits WORLD plus one sub-level before the list has to grow.
        ArrayList<SubLevels.Space> spaces = new ArrayList<>(2);
        spaces.add(SubLevels.WORLD);
        if (!sable) {
            return spaces;
        }
        // The area is converted through the reflective constructor box, and intersecting is then
        // invoked on helper with level and that object. Its result is iterated as an Iterable, and
        // each element is mapped through space().
        Object bounds = newInstance(box, area);
        for (Object sub : (Iterable<?>) call(intersecting, helper, level, bounds)) {
            spaces.add(space(sub));
        }
        return spaces;
    }
}
