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
        private final Player newPlayer;

        public Clone(Player oldPlayer, Player newPlayer) {
            this.oldPlayer = oldPlayer;
            this.newPlayer = newPlayer;
        }

        public Player getOldPlayer() {
            return oldPlayer;
        }

        public Player getNewPlayer() {
            return newPlayer;
        }
    }
}
