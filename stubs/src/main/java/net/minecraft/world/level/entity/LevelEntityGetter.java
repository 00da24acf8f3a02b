// Stand-in for Minecraft's LevelEntityGetter: only the members this mod calls.
package net.minecraft.world.level.entity;

import java.util.function.Consumer;

import net.minecraft.world.phys.AABB;

/** Finds a level's entities by area. */
public interface LevelEntityGetter<T> {
    void get(AABB box, Consumer<T> consumer);
}
