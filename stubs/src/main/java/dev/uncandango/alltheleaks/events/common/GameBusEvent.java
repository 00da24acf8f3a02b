// Stand-in for All The Leaks' GameBusEvent: only the members this mod calls.
package dev.uncandango.alltheleaks.events.common;

import dev.uncandango.alltheleaks.feature.common.mods.minecraft.MemoryMonitor;

import net.neoforged.neoforge.event.server.ServerStoppedEvent;

/** The mod's game-bus listeners. */
public class GameBusEvent {
    /** After a server stops, collects garbage and summarises what is still held. */
    public static void onClosedServer(ServerStoppedEvent event) {
        if (MemoryMonitor.runExplicitGc()) MemoryMonitor.updateLeakSummary();
    }
}
