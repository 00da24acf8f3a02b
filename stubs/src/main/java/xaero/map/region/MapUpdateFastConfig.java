// Stand-in for Xaero's World Map's MapUpdateFastConfig: only the members this mod calls.
package xaero.map.region;

/** The writer's settings for one pass. */
public class MapUpdateFastConfig {
}
