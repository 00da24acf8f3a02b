// Stand-in for Xaero's World Map's BlockTintProvider: only the members this mod calls.
package xaero.map.biome;

/** Tints blocks for the map. */
public class BlockTintProvider {
}
