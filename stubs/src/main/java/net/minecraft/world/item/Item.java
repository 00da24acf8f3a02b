// Stand-in for Minecraft's Item: only the members this mod calls.
package net.minecraft.world.item;

/** An item type. */
public class Item {
}
