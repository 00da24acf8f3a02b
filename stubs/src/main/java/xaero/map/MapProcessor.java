// Stand-in for Xaero's World Map's MapProcessor: only the members this mod calls.
package xaero.map;

/** The world map's worker. */
public class MapProcessor {
    private long renderStartTime = -1L;

    public boolean actuallySkippingWorldRender() {
        return false;
    }

    public boolean isForceFastWritingConfig() {
        return false;
    }

    public void resetRenderStartTime() {
        renderStartTime = -1L;
    }
}
