package com.wellevo.collections_of_optimizations.core;

import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.sounds.Music;
import net.minecraft.sounds.SoundEvent;

/**
 * Reuses one {@link Music} per sound event for as long as its delays and replace flag stay
 * the same, instead of creating a new one on every request.
 */
public final class TimmMusicCache {

    /** the last music built for each sound event, keyed by identity */
    private static final Map<Holder<SoundEvent>, Music> CACHE = new IdentityHashMap<>();

    private TimmMusicCache() {}

    public static Music get(Holder<SoundEvent> event, int minDelay, int maxDelay, boolean replaceCurrentMusic) {
        Music music = CACHE.get(event);
        if (music == null
                || music.m_11636_() != minDelay
                || music.m_11639_() != maxDelay
                || music.m_11642_() != replaceCurrentMusic) {
            music = new Music(event, minDelay, maxDelay, replaceCurrentMusic);
            CACHE.put(event, music);
        }
        return music;
    }
}
