// Stand-in for Minecraft's OwnableEntity: only the members this mod calls.
package net.minecraft.world.entity;

/** An entity that can have an owner, such as a tamed animal. */
public interface OwnableEntity {
    /** The owner, or null when it has none. */
    LivingEntity getOwner();
}
