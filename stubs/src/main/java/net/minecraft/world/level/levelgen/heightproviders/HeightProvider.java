// Stand-in for Minecraft's HeightProvider: only the members this mod calls.
package net.minecraft.world.level.levelgen.heightproviders;

/** Picks a height. */
public abstract class HeightProvider {
}
