// Stand-in for Citadel's CitadelEntityData: only the members this mod calls.
package com.github.alexthe666.citadel.server.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.LivingEntity;

/** Citadel's extra data on entities. */
public final class CitadelEntityData {
    private CitadelEntityData() {}

    public static void setCitadelTag(LivingEntity entity, CompoundTag tag) {
    }
}
