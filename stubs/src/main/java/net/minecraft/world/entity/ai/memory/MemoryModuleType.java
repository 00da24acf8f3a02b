// Stand-in for Minecraft's MemoryModuleType: only the members this mod calls.
package net.minecraft.world.entity.ai.memory;

/** A kind of memory in a mob's brain. */
public class MemoryModuleType<U> {
    public static final MemoryModuleType<NearestVisibleLivingEntities> NEAREST_VISIBLE_LIVING_ENTITIES = new MemoryModuleType<>();
    public static final MemoryModuleType<Object> WALK_TARGET = new MemoryModuleType<>();
    public static final MemoryModuleType<Object> LOOK_TARGET = new MemoryModuleType<>();
}
