// Stand-in for Subtle Effects' EntityTickerManager: only the members this mod calls.
package einstein.subtle_effects.ticking.tickers.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

/** Keeps the tickers of entities near the player. */
public class EntityTickerManager {
    private static final Map<Entity, EntityTicker> TICKERS = new HashMap<>();

    public static boolean isEntityInRange(Entity entity, int radius) {
        Player player = Minecraft.getInstance().player;
        return player != null && player.position().closerThan(entity.position(), radius);
    }

    /** Gives an entity within both ranges its ticker and drops the ticker of one outside them. */
    public static void updateTickersForEntity(Entity entity) {
        if (isEntityInRange(entity, 64) && isEntityInRange(entity, 32)) {
            TICKERS.computeIfAbsent(entity, EntityTicker::new);
        } else {
            TICKERS.remove(entity);
        }
    }

    /** Ticks the tickers of the shown level's entities; those of other levels are dropped. */
    public static void tick() {
        TICKERS.keySet().removeIf(entity -> entity.level() != Minecraft.getInstance().level);
        TICKERS.values().forEach(EntityTicker::tick);
    }
}
