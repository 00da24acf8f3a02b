// Stand-in for Minecraft's TamableAnimal: only the members this mod calls.
package net.minecraft.world.entity;

/** An animal type. */
public class TamableAnimal {
}
