// Stand-in for Minecraft's RandomState: only the members this mod calls.
package net.minecraft.world.level.levelgen;

/** The seeded noises of a world. */
public final class RandomState {
    private final NoiseRouter router;

    public RandomState(NoiseRouter router) {
        this.router = router;
    }

    public NoiseRouter router() {
        return router;
    }
}
