// Stand-in for Minecraft's EntityTypeTest: only the members this mod calls.
package net.minecraft.world.level.entity;

/** Picks the entities of one type out of a wider one. */
public interface EntityTypeTest<B, T extends B> {
    T tryCast(B entity);

    static <B, T extends B> EntityTypeTest<B, T> forClass(Class<T> type) {
        return entity -> type.isInstance(entity) ? type.cast(entity) : null;
    }
}
