// Stand-in for Pehkui's ScaleData: only the members this mod calls.
package virtuoel.pehkui.api;

/** An entity's scale of one type, moving from its initial to its target scale. */
public class ScaleData {
    private float baseScale = 1.0F;
    private float initialScale = 1.0F;
    private float targetScale = 1.0F;
    private int scaleTicks;
    private int totalScaleTicks = 20;

    public float getBaseScale(float delta) {
        return calculateScaleForTick(scaleTicks, delta);
    }

    protected float calculateScaleForTick(int ticks, float delta) {
        float progress = Math.min((ticks + delta) / totalScaleTicks, 1.0F);
        return initialScale + (targetScale - initialScale) * progress;
    }
}
