/*
 * Redirects the per-section listener registry lookup in GameEventDispatcher.post. For a chunk
 * whose class is exactly LevelChunk, with the setting on, it reads the section's registry from the
 * chunk's registry collection through the accessor and falls back to the no-op registry when there
 * is no entry. No registry is created or added by this lookup.
 */
package com.wellevo.collections_of_optimizations.mixin.vanilla;

import com.wellevo.collections_of_optimizations.CoOConfig;

import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.gameevent.GameEventDispatcher;
import net.minecraft.world.level.gameevent.GameEventListenerRegistry;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Looks up the game event listener registry of a {@link LevelChunk} section only
 * among the registries the chunk already has, returning the shared no-op registry
 * when there is none. {@code vanillaLeanGameEventLookup} off, and any chunk whose
 * class is not exactly {@link LevelChunk}, keep vanilla's lookup.
 */
@Mixin(value = GameEventDispatcher.class, remap = false)
public abstract class MixinGameEventDispatcherLookup {

    @Redirect(
            method = "post",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/world/level/chunk/ChunkAccess;getListenerRegistry(I)Lnet/minecraft/world/level/gameevent/GameEventListenerRegistry;"),
            require = 0
    )
    private GameEventListenerRegistry coo$existingRegistryOnly(ChunkAccess chunk, int sectionY) {
        // Subclasses of LevelChunk and other ChunkAccess types fail the exact class check and get
        // the original call.
        if (!CoOConfig.vanillaLeanGameEventLookup || chunk.getClass() != LevelChunk.class) {
            return chunk.getListenerRegistry(sectionY);
        }
        // The lookup uses sectionY exactly as post passed it, and a section with no entry yields
        // null here.
        GameEventListenerRegistry registry = ((LevelChunkGameEventAccessor) chunk).coo$gameEventRegistries().get(sectionY);
        // Returning NOOP for a missing entry means post never gets null from this redirect.
        return registry != null ? registry : GameEventListenerRegistry.NOOP;
    }
}
