// Stand-in for NeoForge's GameShuttingDownEvent: only the members this mod calls.
package net.neoforged.neoforge.event;

import net.neoforged.bus.api.Event;

/** Posted when the game shuts down. */
public class GameShuttingDownEvent extends Event {
}
