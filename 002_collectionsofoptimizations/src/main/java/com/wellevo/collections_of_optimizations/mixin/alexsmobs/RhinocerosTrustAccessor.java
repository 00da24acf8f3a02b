/*
 * Generates coo$getTrustedUUIDs, which calls the rhinoceros' own getTrustedUUIDs, so the
 * stroll-goal mixin can check whether the list is empty.
 */
package com.wellevo.collections_of_optimizations.mixin.alexsmobs;

import com.github.alexthe666.alexsmobs.entity.EntityRhinoceros;

import java.util.List;
import java.util.UUID;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

// Exposes the rhinoceros' list of trusted player UUIDs.
@Mixin(value = EntityRhinoceros.class, remap = false)
public interface RhinocerosTrustAccessor {

    @Invoker("getTrustedUUIDs")
    List<UUID> coo$getTrustedUUIDs();

}
