// Stand-in for From the Shadows' ServerEvents: only the members this mod calls.
package net.sonmok14.fromtheshadows.server.utils.event;

import net.neoforged.neoforge.event.tick.EntityTickEvent;

/** From the Shadows' server event handlers. */
public class ServerEvents {
    public void onLivingUpdateEvent(EntityTickEvent.Pre event) {
    }
}
