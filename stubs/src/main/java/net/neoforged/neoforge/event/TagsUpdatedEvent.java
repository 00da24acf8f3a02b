// Stand-in for NeoForge's TagsUpdatedEvent: only the members this mod calls.
package net.neoforged.neoforge.event;

import net.neoforged.bus.api.Event;

/** Posted after tags are loaded or synced. */
public class TagsUpdatedEvent extends Event {
}
