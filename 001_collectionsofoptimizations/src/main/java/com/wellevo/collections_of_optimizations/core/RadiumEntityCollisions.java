/*
 * Computes collision shapes for an entity's box. It first tries Radium's static
 * getEntityWorldBorderCollisions, resolved lazily by reflection. It falls back to Level.m_183134_
 * when that method is absent or its call throws.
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
 * Entity and world-border collisions through Radium's
 * {@code LithiumEntityCollisions.getEntityWorldBorderCollisions} when it is present, otherwise through
 * {@code Level.m_183134_}. Radium is reached by reflection, so there is no compile-time reference to it.
 */
public final class RadiumEntityCollisions {
    private RadiumEntityCollisions() {
    }

    public static List<VoxelShape> collisions(Level level, Entity entity, AABB box) {
        // Reading Holder.HANDLE triggers the one-time lookup on the first call to collisions, not
        // when this class loads.
        MethodHandle handle = Holder.HANDLE;
        if (handle != null) {
            try {
                // The cast pins the return type to List so invokeExact matches the handle's exact
                // (Level, Entity, AABB, boolean)List type; the fourth argument is always false
                // here.
                return (List<VoxelShape>) handle.invokeExact(level, entity, box, false);
            } catch (Throwable ignored) {
            }
        }
        // Reached when the handle is null or the reflective call threw any throwable, which is
        // swallowed.
        return level.m_183134_(entity, box);
    }

    private static final class Holder {
        static final MethodHandle HANDLE = find();

        private static MethodHandle find() {
            try {
                // Loaded with initialization and through this class's own class loader.
                Class<?> type = Class.forName("me.jellysquid.mods.lithium.common.entity.LithiumEntityCollisions", true,
                        RadiumEntityCollisions.class.getClassLoader());
                return MethodHandles.publicLookup().findStatic(type, "getEntityWorldBorderCollisions",
                        MethodType.methodType(List.class, Level.class, Entity.class, AABB.class, boolean.class));
            } catch (Throwable t) {
                // Any failure, including errors, leaves HANDLE null for the life of the class, so
                // the fallback is used from then on.
                return null;
            }
        }
    }
}
