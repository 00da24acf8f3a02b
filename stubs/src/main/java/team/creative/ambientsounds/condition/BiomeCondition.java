// Stand-in for AmbientSounds' BiomeCondition: only the members this mod calls.
package team.creative.ambientsounds.condition;

import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;

/** A condition on the biome around the player: one of the biomes it names. */
public class BiomeCondition {
    private final Set<Holder<Biome>> biomes;

    @SafeVarargs
    public BiomeCondition(Holder<Biome>... biomes) {
        this.biomes = Set.of(biomes);
    }

    public boolean is(Holder<Biome> biome) {
        return biomes.contains(biome);
    }
}
