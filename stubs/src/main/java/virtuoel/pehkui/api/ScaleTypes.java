// Stand-in for Pehkui's ScaleTypes: only the members this mod calls.
package virtuoel.pehkui.api;

/** The built-in scale types. */
public class ScaleTypes {
    public static final ScaleType BASE = new ScaleType();
    public static final ScaleType WIDTH = new ScaleType();
    public static final ScaleType HEIGHT = new ScaleType();
}
