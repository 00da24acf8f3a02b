// Stand-in for Jerotes' Main: only the members this mod calls.
package com.jerotes.jerotes.util;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.LivingEntity;

/** Shared helpers. */
public class Main {
    /** The entity's persistent data, where the mod keeps its keys. */
    public static CompoundTag getJerotesPersistentData(LivingEntity entity) {
        return entity.getPersistentData();
    }
}
