// Stand-in for Minecraft's Frog: only the members this mod calls.
package net.minecraft.world.entity.animal.frog;

/** An animal type. */
public class Frog {
}
