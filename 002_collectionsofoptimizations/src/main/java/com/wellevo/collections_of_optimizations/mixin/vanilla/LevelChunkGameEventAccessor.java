/*
 * Exposes a LevelChunk's int-keyed fastutil map of game-event listener registries, so callers can
 * look up or walk the registries directly instead of going through the chunk's own methods.
 */
package com.wellevo.collections_of_optimizations.mixin.vanilla;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;

import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.gameevent.GameEventListenerRegistry;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Raw access to a chunk's section-to-listener-registry map. */
@Mixin(value = LevelChunk.class, remap = false)
public interface LevelChunkGameEventAccessor {
    @Accessor("gameEventListenerRegistrySections")
    Int2ObjectMap<GameEventListenerRegistry> coo$gameEventRegistries();
}
