// Stand-in for Mowzie's Mobs' DataHandler: only the members this mod calls.
package com.bobmowzie.mowziesmobs.server.capability;

import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredHolder;

/** The mod's entity attachments and their lookup. */
public final class DataHandler {
    public static final DeferredHolder<AttachmentType<?>, AttachmentType<FrozenData>> FROZEN_DATA =
            new DeferredHolder<>(AttachmentType.builder(FrozenData::new).build());
    public static final DeferredHolder<AttachmentType<?>, AttachmentType<LivingData>> LIVING_DATA =
            new DeferredHolder<>(AttachmentType.builder(LivingData::new).build());
    public static final DeferredHolder<AttachmentType<?>, AttachmentType<AbilityData>> ABILITY_DATA =
            new DeferredHolder<>(AttachmentType.builder(AbilityData::new).build());

    private DataHandler() {}

    /** The entity's data of this type, created when absent. */
    public static <T> T getData(Entity entity, DeferredHolder<AttachmentType<?>, AttachmentType<T>> type) {
        return entity.getData(type);
    }
}
