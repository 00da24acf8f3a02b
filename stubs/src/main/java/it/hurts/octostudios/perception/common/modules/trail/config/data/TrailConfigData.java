// Stand-in for Perception's TrailConfigData: only the members this mod calls.
package it.hurts.octostudios.perception.common.modules.trail.config.data;

/** A trail's configured colours and shift. */
public class TrailConfigData {
    private final String fadeInColor;
    private final String fadeOutColor;
    private final float backwardShift;

    public TrailConfigData(String fadeInColor, String fadeOutColor, float backwardShift) {
        this.fadeInColor = fadeInColor;
        this.fadeOutColor = fadeOutColor;
        this.backwardShift = backwardShift;
    }

    public String getFadeInColor() {
        return fadeInColor;
    }

    public String getFadeOutColor() {
        return fadeOutColor;
    }

    public float getBackwardShift() {
        return backwardShift;
    }
}
