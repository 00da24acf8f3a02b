// Stand-in for NeoForge's ClientPlayerNetworkEvent: only the members this mod calls.
package net.neoforged.neoforge.client.event;

import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.Event;

/** Posted when the client player joins, leaves or is replaced. */
public abstract class ClientPlayerNetworkEvent extends Event {
    public static class LoggingOut extends ClientPlayerNetworkEvent {
    }

    public static class Clone extends ClientPlayerNetworkEvent {
        private final Player oldPlayer;

        public Clone(Player oldPlayer) {
            this.oldPlayer = oldPlayer;
        }

        public Player getOldPlayer() {
            return oldPlayer;
        }
    }
}
