/*
 * Replaces Enderscape's per-BlockState sound type override lookup with a memoized version. A
 * static concurrent map holds the result of scanning the shadowed override list for each state,
 * and new results are stored only while the config toggle is on.
 */
package com.wellevo.collections_of_optimizations.mixin.enderscape;

import com.wellevo.collections_of_optimizations.CoOConfig;

import java.util.List;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import net.bunten.enderscape.block.sound.SoundTypeOverride;
import net.bunten.enderscape.registry.EnderscapeSoundTypeOverrides;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;

/**
 * Caches Enderscape's per-BlockState sound type override lookup so the override list is only
 * scanned once per state.
 */
@Mixin(value = EnderscapeSoundTypeOverrides.class, remap = false)
public abstract class MixinEnderscapeSoundTypeCache {

    @Shadow @Final
    public static List<SoundTypeOverride> SOUND_TYPE_OVERRIDES;

    /**
     * Entries are never removed in this code, so once a state's answer is stored it is returned
     * even if the override list changes afterwards.
     */
    @Unique
    private static final ConcurrentHashMap<BlockState, Optional<SoundType>> coo$RESULTS =
            new ConcurrentHashMap<>();

    /**
     * @reason Memoize per-BlockState lookup.
     */
    @Overwrite
    public static Optional<SoundType> getSoundType(BlockState state) {
        Optional<SoundType> cached = coo$RESULTS.get(state);
        // A stored Optional.empty() is non-null, so a miss is cached too, and states with no
        // override also skip the scan.
        if (cached != null) return cached;

        // First SoundTypeOverride whose predicate matches returns its optional-wrapped sound
        // type; otherwise Optional.empty.
        Optional<SoundType> result = Optional.empty();
        // List order decides ties: the earliest matching override wins, and a null sound type from
        // it becomes an empty Optional.
        for (SoundTypeOverride override : SOUND_TYPE_OVERRIDES) {
            if (override.applies(state)) {
                result = Optional.ofNullable(override.getSoundType());
                break;
            }
        }

        // With the toggle off, nothing new is stored, but entries put while it was on are still
        // returned by the lookup above.
        if (CoOConfig.enderscapeSoundTypeCache) {
            coo$RESULTS.put(state, result);
        }
        return result;
    }
}
