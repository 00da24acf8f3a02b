// Stand-in for AmbientSounds' BiomeCondition: only the members this mod calls.
package team.creative.ambientsounds.condition;

/** A condition on the biome around the player. */
public class BiomeCondition {
}
