// Stand-in for Xaero's World Map's BiomeColorCalculator: only the members this mod calls.
package xaero.map.biome;

/** Computes biome colours for the map. */
public class BiomeColorCalculator {
}
