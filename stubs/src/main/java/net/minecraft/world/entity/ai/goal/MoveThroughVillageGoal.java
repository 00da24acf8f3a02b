// Stand-in for Minecraft's MoveThroughVillageGoal: only the members this mod calls.
package net.minecraft.world.entity.ai.goal;

import java.util.function.BooleanSupplier;

import net.minecraft.world.entity.PathfinderMob;

/** Walks a mob through a village. */
public class MoveThroughVillageGoal extends Goal {
    protected final PathfinderMob mob;
    private final boolean onlyAtNight;

    public MoveThroughVillageGoal(PathfinderMob mob, double speedModifier, boolean onlyAtNight, int distanceToPoi, BooleanSupplier canDealWithDoors) {
        this.mob = mob;
        this.onlyAtNight = onlyAtNight;
    }

    @Override
    public boolean canUse() {
        return !onlyAtNight;
    }
}
