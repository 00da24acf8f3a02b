// Stand-in for Minecraft's CompoundTag: only the members this mod calls.
package net.minecraft.nbt;

/** A named-tag compound. */
public class CompoundTag {
}
