// Stand-in for Minecraft's Goal: only the members this mod calls.
package net.minecraft.world.entity.ai.goal;

/** Something a mob may do. */
public abstract class Goal {
    public abstract boolean canUse();
}
