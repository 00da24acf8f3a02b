// Stand-in for AmbientSounds' BiomeEnvironment: only the members this mod calls.
package team.creative.ambientsounds.environment;

import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;

import team.creative.ambientsounds.condition.BiomeCondition;

/** The biomes around the player. */
public class BiomeEnvironment {
    /** One biome near the player. */
    public static class BiomeArea {
        public final Holder<Biome> biome;

        public BiomeArea(Holder<Biome> biome) {
            this.biome = biome;
        }

        /** True when one of the conditions names this area's biome. */
        public boolean checkBiome(BiomeCondition[] conditions) {
            for (BiomeCondition condition : conditions) {
                if (condition.is(biome)) return true;
            }
            return false;
        }
    }
}
