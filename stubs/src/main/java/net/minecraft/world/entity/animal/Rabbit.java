// Stand-in for Minecraft's Rabbit: only the members this mod calls.
package net.minecraft.world.entity.animal;

/** An animal type. */
public class Rabbit {
}
