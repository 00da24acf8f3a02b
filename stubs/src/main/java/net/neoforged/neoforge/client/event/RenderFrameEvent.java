// Stand-in for NeoForge's RenderFrameEvent: only the members this mod calls.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

/** Posted around each rendered frame. */
public abstract class RenderFrameEvent extends Event {
    public static class Post extends RenderFrameEvent {
    }
}
