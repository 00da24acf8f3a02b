// Stand-in for Minecraft's SoundEvent: only the members this mod calls.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

/** A sound the game can play. */
public class SoundEvent {
    public SoundEvent(ResourceLocation location) {
    }
}
