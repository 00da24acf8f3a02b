// Stand-in for Jerotes' Main: only the members this mod calls.
package com.jerotes.jerotes.util;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.LivingEntity;

/** Shared helpers. */
public class Main {
    /** The mod's part of the entity's persistent data; the stand-in entities carry none. */
    public static CompoundTag getJerotesPersistentData(LivingEntity entity) {
        return new CompoundTag();
    }
}
