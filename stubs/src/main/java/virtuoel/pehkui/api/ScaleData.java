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

    /** Starts a change from the scale shown now to the target, over the scale ticks. */
    public void setTargetScale(float targetScale) {
        this.baseScale = this.initialScale = calculateScaleForTick(scaleTicks, 0.0F);
        this.targetScale = targetScale;
        this.scaleTicks = 0;
    }

    /** One game tick: a change moves on, and when its ticks are done the target becomes the base scale. */
    public void tick() {
        if (initialScale == targetScale) return;
        if (++scaleTicks >= totalScaleTicks) {
            baseScale = initialScale = targetScale;
            scaleTicks = 0;
        }
    }

    protected float calculateScaleForTick(int ticks, float delta) {
        float progress = Math.min((ticks + delta) / totalScaleTicks, 1.0F);
        return initialScale + (targetScale - initialScale) * progress;
    }
}
