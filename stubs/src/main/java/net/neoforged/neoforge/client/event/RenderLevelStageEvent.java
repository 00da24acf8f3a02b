// Stand-in for NeoForge's RenderLevelStageEvent: only the members this mod calls.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

/** Posted at each stage of level rendering. */
public class RenderLevelStageEvent extends Event {
}
