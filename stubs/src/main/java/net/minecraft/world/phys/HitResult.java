// Stand-in for Minecraft's HitResult: only the members this mod calls.
package net.minecraft.world.phys;

/** What a ray met. */
public abstract class HitResult {
    public abstract Type getType();

    /** Nothing, a block or an entity. */
    public enum Type {
        MISS, BLOCK, ENTITY
    }
}
