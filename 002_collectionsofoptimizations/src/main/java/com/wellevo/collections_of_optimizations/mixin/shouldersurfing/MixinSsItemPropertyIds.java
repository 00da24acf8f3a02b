/*
 * Replaces the id parse inside isAdaptiveItemStack with a lookup in a shared static map. Each
 * distinct id string is parsed once, and later calls get the same ResourceLocation instance back.
 * When the config flag is off, every call parses directly and the map is left untouched.
 */
package com.wellevo.collections_of_optimizations.mixin.shouldersurfing;

import com.github.exopandora.shouldersurfing.client.event.handler.ComputePlayerAimStateEventHandlerImpl;
import com.wellevo.collections_of_optimizations.CoOConfig;

import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * ShoulderSurfing ({@code ComputePlayerAimStateEventHandlerImpl}): {@code isAdaptiveItemStack} parses item ids via
 * {@code ResourceLocation.parse} on every call. Interns one {@code ResourceLocation} per distinct id (up to 1024
 * entries); a parse failure still propagates as the original throw.
 */
@Mixin(value = ComputePlayerAimStateEventHandlerImpl.class, remap = false)
public abstract class MixinSsItemPropertyIds {

    /**
     * Shared by all calls because it is static; a ConcurrentHashMap lets concurrent callers read
     * and insert without extra locking.
     */
    @Unique
    private static final ConcurrentHashMap<String, ResourceLocation> coo$IDS = new ConcurrentHashMap<>();

    @Redirect(
            method = "isAdaptiveItemStack",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/resources/ResourceLocation;parse(Ljava/lang/String;)Lnet/minecraft/resources/ResourceLocation;")
    )
    private static ResourceLocation coo$parseOnce(String id) {
        if (!CoOConfig.shouldersurfingPatternMemo) return ResourceLocation.parse(id);
        ResourceLocation v = coo$IDS.get(id);
        if (v == null) {
            v = ResourceLocation.parse(id);
            // Once 1024 ids are stored, new ids are still parsed and returned but not stored, so
            // the map stops growing instead of evicting.
            if (coo$IDS.size() < 1024) coo$IDS.put(id, v);
        }
        return v;
    }
}
