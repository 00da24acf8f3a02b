package com.wellevo.collections_of_optimizations.mixin.citadel;

import com.github.alexthe666.citadel.server.message.AnimationMessage;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Exposes the entity id carried by a Citadel animation message. */
@Mixin(value = AnimationMessage.class, remap = false)
public interface CitadelAnimationMessageAccess {
    /**
     * remap = false on the mixin, so entityID is resolved exactly as written.
     */
    @Accessor("entityID")
    int coo$entityId();
}
