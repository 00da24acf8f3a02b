// Stand-in for Minecraft's Music: only the members this mod calls.
package net.minecraft.sounds;

import net.minecraft.core.Holder;

/** A piece of background music and how often it plays. */
public class Music {
    public Music(Holder<SoundEvent> event, int minDelay, int maxDelay, boolean replaceCurrentMusic) {
    }
}
