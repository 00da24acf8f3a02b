// Stand-in for Wither Reincarnated's HandleWitherMusicEvent: only the members this mod calls.
package com.alexander.witherreincarnated.events;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.Music;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.boss.wither.WitherBoss;

/** Plays the wither's music. */
public class HandleWitherMusicEvent {
    public static final Music WITHER_MUSIC = new Music(
            new Holder.Reference<>(new SoundEvent(ResourceLocation.fromNamespaceAndPath("witherreincarnated", "music.wither"))), 0, 0, true);

    /** Starts the wither's music while the client shows a wither. */
    public static void tickMusic(ClientLevel level) {
        for (Entity entity : level.entitiesForRendering()) {
            if (entity instanceof WitherBoss) {
                Minecraft.getInstance().getMusicManager().startPlaying(WITHER_MUSIC);
                return;
            }
        }
    }
}
