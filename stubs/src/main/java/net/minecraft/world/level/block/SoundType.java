// Stand-in for Minecraft's SoundType: only the members this mod calls.
package net.minecraft.world.level.block;

/** The sounds a block makes. */
public class SoundType {
}
