// Stand-in for NeoForge's ServerAboutToStartEvent: only the members this mod calls.
package net.neoforged.neoforge.event.server;

import net.neoforged.bus.api.Event;

/** Posted when a server is about to start, before its levels load. */
public class ServerAboutToStartEvent extends Event {
}
