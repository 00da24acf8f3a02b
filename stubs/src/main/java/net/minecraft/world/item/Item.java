// Stand-in for Minecraft's Item: only the members this mod calls.
package net.minecraft.world.item;

/** A kind of item. */
public class Item {
}
