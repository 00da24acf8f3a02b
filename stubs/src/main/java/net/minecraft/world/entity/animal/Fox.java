// Stand-in for Minecraft's Fox: only the members this mod calls.
package net.minecraft.world.entity.animal;

/** An animal type. */
public class Fox {
}
