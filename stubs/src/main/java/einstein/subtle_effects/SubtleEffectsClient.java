// Stand-in for Subtle Effects' SubtleEffectsClient: only the members this mod calls.
package einstein.subtle_effects;

import einstein.subtle_effects.ticking.tickers.entity.EntityTickerManager;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

/** The mod's client side. */
public class SubtleEffectsClient {
    /** The client tick: the level's entities get or lose their tickers, which then tick. */
    public static void clientTick(Minecraft minecraft, Level level) {
        if (level instanceof ClientLevel client) {
            for (Entity entity : client.entitiesForRendering()) EntityTickerManager.updateTickersForEntity(entity);
        }
        EntityTickerManager.tick();
    }
}
