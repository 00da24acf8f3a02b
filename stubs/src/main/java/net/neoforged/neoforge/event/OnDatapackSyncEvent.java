// Stand-in for NeoForge's OnDatapackSyncEvent: only the members this mod calls.
package net.neoforged.neoforge.event;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.Event;

/** Posted when datapack data is sent to one player (on join) or to all (player null, on reload). */
public class OnDatapackSyncEvent extends Event {
    public OnDatapackSyncEvent(ServerPlayer player) {
    }
}
