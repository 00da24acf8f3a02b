// Stand-in for Aquamirae's SubPartEntity: only the members this mod calls.
package dev.obscuria.aquamirae.api.common.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

/** One part of a multipart entity. */
public class SubPartEntity<T extends Entity> extends Entity {
    public SubPartEntity(T parent, Level level) {
        super(level);
    }
}
