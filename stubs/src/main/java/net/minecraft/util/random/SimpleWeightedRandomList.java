// Stand-in for Minecraft's SimpleWeightedRandomList: only the members this mod calls.
package net.minecraft.util.random;

/** A list of values with weights. */
public class SimpleWeightedRandomList<E> {
}
