// Stand-in for All The Leaks' GameBusEvent: only the members this mod calls.
package dev.uncandango.alltheleaks.events.common;

import dev.uncandango.alltheleaks.feature.common.mods.minecraft.MemoryMonitor;

import net.neoforged.neoforge.event.server.ServerStoppedEvent;

/** The mod's game-bus listeners. */
public class GameBusEvent {
    public static void onClosedServer(ServerStoppedEvent event) {
        MemoryMonitor.runExplicitGc();
    }
}
