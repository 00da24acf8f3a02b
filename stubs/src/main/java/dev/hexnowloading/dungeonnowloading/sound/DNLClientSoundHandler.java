// Stand-in for Dungeon Now Loading's DNLClientSoundHandler: only the members this mod calls.
package dev.hexnowloading.dungeonnowloading.sound;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;

/** Plays the mod's entity sounds: by sound, by entity, by tag, the instances playing. */
public final class DNLClientSoundHandler {
    private static final Map<Object, Map<Object, Map<String, List<AbstractTickableSoundInstance>>>> activeSounds = new HashMap<>();

    private DNLClientSoundHandler() {}
}
