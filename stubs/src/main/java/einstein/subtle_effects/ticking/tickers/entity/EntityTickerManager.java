// Stand-in for Subtle Effects' EntityTickerManager: only the members this mod calls.
package einstein.subtle_effects.ticking.tickers.entity;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

/** Keeps the tickers of entities near the player. */
public class EntityTickerManager {
    public static boolean isEntityInRange(Entity entity, int radius) {
        Player player = Minecraft.getInstance().player;
        return player != null && player.position().closerThan(entity.position(), radius);
    }

    public static void updateTickersForEntity(Entity entity) {
        if (isEntityInRange(entity, 64) && isEntityInRange(entity, 32)) {
            entity.tickCount++;
        }
    }
}
