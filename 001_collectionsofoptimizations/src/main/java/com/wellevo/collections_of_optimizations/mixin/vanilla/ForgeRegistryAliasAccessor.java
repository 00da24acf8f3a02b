/*
 * Casting a ForgeRegistry to this interface gives direct access to its private aliases field.
 */
package com.wellevo.collections_of_optimizations.mixin.vanilla;

import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistry;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Exposes the {@code aliases} map of a {@link ForgeRegistry}.
 */
@Mixin(value = ForgeRegistry.class, remap = false)
public interface ForgeRegistryAliasAccessor {

    /**
     * Returns the field's map object itself, so writes through it change the registry's aliases.
     */
    @Accessor("aliases")
    Map<ResourceLocation, ResourceLocation> coo$aliases();
}
