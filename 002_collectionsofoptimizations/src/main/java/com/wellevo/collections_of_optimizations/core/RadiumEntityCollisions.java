/*
 * Runs an entity collision query through a static helper found reflectively in another collision
 * class, passing false as its last argument. When that helper is absent or its call throws,
 * Level.getEntityCollisions is used instead. The handle sits in a nested holder class, so the
 * lookup runs on first use and its result, possibly null, is kept for the life of the class.
 */
package com.wellevo.collections_of_optimizations.core;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.util.List;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Entity collision query that uses LithiumEntityCollisions.getEntityWorldBorderCollisions when that class
 * is present, and vanilla's getEntityCollisions otherwise or when the call fails. The handle is looked up
 * once.
 */
public final class RadiumEntityCollisions {

    private RadiumEntityCollisions() {}

    public static List<VoxelShape> collisions(Level level, Entity entity, AABB box) {
        MethodHandle h = Holder.HANDLE;
        if (h != null) {
            try {
                // invokeExact needs the call site to match the handle's type exactly, so the List
                // cast and the literal boolean keep it at (Level, Entity, AABB, boolean)List.
                return (List<VoxelShape>) h.invokeExact(level, entity, box, false);
            } catch (Throwable t) {
                // Fall through to vanilla.
            }
        }
        return level.getEntityCollisions(entity, box);
    }

    private static final class Holder {
        static final MethodHandle HANDLE = find();

        private static MethodHandle find() {
            try {
                Class<?> c = Class.forName(
                        "me.jellysquid.mods.lithium.common.entity.LithiumEntityCollisions", true, RadiumEntityCollisions.class.getClassLoader());
                return MethodHandles.publicLookup().findStatic(
                        c, "getEntityWorldBorderCollisions", MethodType.methodType(List.class, Level.class, Entity.class, AABB.class, boolean.class));
            } catch (Throwable t) {
                // Any failure, such as a missing class or a different signature, leaves the handle
                // null, so every later call goes straight to the vanilla query.
                return null;
            }
        }
    }
}
