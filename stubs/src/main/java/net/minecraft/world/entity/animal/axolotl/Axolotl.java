// Stand-in for Minecraft's Axolotl: only the members this mod calls.
package net.minecraft.world.entity.animal.axolotl;

/** An animal type. */
public class Axolotl {
}
