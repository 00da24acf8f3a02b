// Stand-in for Pehkui's ScaleType: only the members this mod calls.
package virtuoel.pehkui.api;

/** A kind of scale. */
public class ScaleType {
}
