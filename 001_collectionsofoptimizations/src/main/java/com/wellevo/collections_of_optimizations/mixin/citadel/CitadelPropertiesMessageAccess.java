package com.wellevo.collections_of_optimizations.mixin.citadel;

import com.github.alexthe666.citadel.server.message.PropertiesMessage;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Exposes the entity id carried by a Citadel properties message. */
@Mixin(value = PropertiesMessage.class, remap = false)
public interface CitadelPropertiesMessageAccess {
    /**
     * remap = false on the mixin, so entityID is resolved exactly as written.
     */
    @Accessor("entityID")
    int coo$entityId();
}
