// Stand-in for Citadel's CitadelEntityData: only the members this mod calls.
package com.github.alexthe666.citadel.server.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.LivingEntity;

/** Citadel's extra data on entities, kept in the entity's persistent data. */
public final class CitadelEntityData {
    private static final String KEY = "CitadelData";

    private CitadelEntityData() {}

    public static CompoundTag getCitadelTag(LivingEntity entity) {
        return entity.getPersistentData().get(KEY) instanceof CompoundTag tag ? tag : new CompoundTag();
    }

    public static void setCitadelTag(LivingEntity entity, CompoundTag tag) {
        entity.getPersistentData().put(KEY, tag);
    }
}
