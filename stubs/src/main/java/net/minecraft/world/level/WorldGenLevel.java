// Stand-in for Minecraft's WorldGenLevel: only the members this mod calls.
package net.minecraft.world.level;

/** The level a feature is placed in during generation. */
public interface WorldGenLevel {
}
