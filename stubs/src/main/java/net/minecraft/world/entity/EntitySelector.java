// Stand-in for Minecraft's EntitySelector: only the members this mod calls.
package net.minecraft.world.entity;

import java.util.function.Predicate;

/** Common entity filters. */
public final class EntitySelector {
    public static final Predicate<Entity> NO_SPECTATORS = entity -> true;

    private EntitySelector() {}
}
