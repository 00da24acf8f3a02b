// Stand-in for Minecraft's RandomState: only the members this mod calls.
package net.minecraft.world.level.levelgen;

/** The noise and randoms of one world generation run. */
public final class RandomState {
    private final NoiseRouter router;

    public RandomState(NoiseRouter router) {
        this.router = router;
    }

    public NoiseRouter router() {
        return router;
    }
}
