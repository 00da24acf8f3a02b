// Stand-in for Wither Reincarnated's HandleWitherMusicEvent: only the members this mod calls.
package com.alexander.witherreincarnated.events;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.Entity;

/** Plays the wither's music. */
public class HandleWitherMusicEvent {
    public static void tickMusic(ClientLevel level) {
        for (Entity entity : level.entitiesForRendering()) {
            entity.tickCount++;
        }
    }
}
