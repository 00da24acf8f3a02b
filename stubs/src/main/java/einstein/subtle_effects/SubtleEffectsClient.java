// Stand-in for Subtle Effects' SubtleEffectsClient: only the members this mod calls.
package einstein.subtle_effects;

import net.minecraft.client.Minecraft;
import net.minecraft.world.level.Level;

/** The mod's client side. */
public class SubtleEffectsClient {
    public static void clientTick(Minecraft minecraft, Level level) {
    }
}
